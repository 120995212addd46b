/*
 * Turns a gift list into a LazyListScope builder that emits one item per gift, with
 * PremiumGiftItem building each item from the list, spacing and callback.
 */
package app.ui.gifts

import androidx.compose.foundation.lazy.LazyListScope
import app.api.ProfileGift

class LazyRowItems(
    private val items: List<ProfileGift>,
    private val spacing: Double,
    private val content: kotlin.jvm.functions.Function1<Any?, Unit>
) : kotlin.jvm.functions.Function1<LazyListScope, Unit> {
    override operator fun invoke(receiver: LazyListScope) {
        receiver.items(items.size, itemContent = PremiumGiftItem(items, spacing, content))
    }
}
