/*
 * Renders one premium gift row by index. It chooses an icon and derives a discount percent from
 * the option's price against priceRate. It then passes both, with a remembered click lambda, to
 * PremiumGiftCard. The LazyItemScope passed to invoke is not used.
 */
package app.ui.gifts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import app.R
import app.api.PremiumGiftOption
import kotlin.math.roundToInt

/**
 * Элемент списка премиум-подарков: иконка подарка, процент скидки и обработчик нажатия.
 */
internal class PremiumGiftItem(
    private val gifts: List<PremiumGiftOption>,
    private val priceRate: Double,
    private val onGiftClick: (PremiumGiftOption) -> Unit
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        showGiftSection(index)
    }

    @androidx.compose.runtime.Composable
    private fun showGiftSection(index: Int) {
        val gift = gifts[index]
        val isFourMonths = gift.amount > 100 && gift.months > 3
        // Index 0 always gets the plain gift icon, and index 1 never gets the four-months icon.
        val icon = when {
            index == 0 || gift.months <= 1 || gift.amount <= 40 -> R.drawable.ic_gift
            index == 1 || !isFourMonths -> R.drawable.ic_gift_three_months
            else -> R.drawable.ic_gift_four_months
        }
        // These are the months used for the discount. Index 0 gets null, so it shows no discount.
        // When months is zero or below, the count is taken from amount ranges.
        val quoteMonths = when {
            index <= 0 -> null
            gift.months > 0 -> gift.months
            gift.amount >= 150 -> 6
            gift.amount < 60 -> 1
            else -> 3
        }
        // Example: months 3, priceRate 100 and price 240 give 240/300 = 0.8, so the discount is
        // 20%. A negative result, a single month or a zero rate gives 0.
        val discount = quoteMonths
            ?.takeIf { it > 1 && priceRate > 0.0 }
            ?.let { months ->
                val itemPrice = gift.price / (priceRate * months)
                ((1.0 - itemPrice) * 100.0).roundToInt()
            }
            ?.takeIf { it >= 0 }
            ?: 0
        // Index 0 shows no badge, and later indexes never show less than their fixed floors.
        val bestDiscount = when (index) {
            0 -> null
            1 -> maxOf(discount, 33)
            else -> maxOf(discount, 39)
        }
        // The lambda is keyed on both values, so recomposition reuses it until the callback or the
        // gift changes.
        val clickCallback = remember(onGiftClick, gift) {
            { onGiftClick(gift) }
        }

        PremiumGiftCard(
            gift,
            icon,
            bestDiscount,
            clickCallback
        )
    }
}
