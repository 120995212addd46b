/*
 * Renders one gift-section cell of a lazy grid. When the shared gift list is non-empty, the list
 * goes to the full section along with two callback objects built from the same index, title,
 * select callback and both selection states. Otherwise only the titled placeholder is drawn.
 */
package app.ui.gifts

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.api.GiftCatalogItem

private class GiftGridItemContent(
    private val index: Int,
    private val onSelect: (Int, String?, String?) -> Unit,
    private val title: String,
    private val selectedState: MutableState<String?>,
    private val giftsState: MutableState<String?>,
    private val gifts: MutableState<List<GiftCatalogItem>>
) {
    @Composable
    fun LazyGridItemScope.Content() {
                        // Reading gifts.value during composition makes this cell recompose
                        // whenever the list state is replaced.
                        val list = gifts.value
                        if (list.isNotEmpty()) {
                            val onValue = PremiumScreenRestartScope(onSelect, index, title, selectedState, giftsState)
                            val onAction = PayStepUpdateLambda(index, onSelect, selectedState, giftsState, gifts, title)
                            showPremiumGiftSectionDefault(title, list, onValue, onAction)
                        } else {
                            showPremiumGiftSectionPlaceholderDefault(title)
                        }
    }
}
