/*
 * Fills either a lazy grid or a lazy column, depending on which constructor built the instance.
 * The list constructor sets kind 0 and fills a LazyGridScope; the State constructor sets kind 1
 * and fills a LazyListScope. invoke takes the scope as its only argument and registers one item
 * per element, wiring key and content-type lookups and a composable content lambda. That lambda
 * gets the list plus the stored callbacks, or the selection and colors. The untyped second and
 * third fields hold different types for each kind, so they are cast back when used.
 */
package app.ui.profile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.ItemAccessor
import app.ui.chats.IndexedCallback
import app.ui.chats.ItemLookupFunction
import app.ui.chat.ContactItemContent
import app.ui.chat.ModifierLambda
import app.ui.theme.ThemeColors

/** Наполнение ленивых списков: сетка (kind 0) или колонка (kind 1). */
@Suppress("UNCHECKED_CAST")
internal class LazyItemsBuilder2 : Function1<Any?, Unit> {
    /**
     * 0 selects the grid branch, and any other value selects the column branch.
     */
    private val kind: Int
    private val items: Any?
    private val enabled: Boolean
    private val second: Any?
    private val third: Any?

    constructor(itemsState: State<List<Any?>>, enabled: Boolean, selection: MutableState<*>, colors: ThemeColors) {
        kind = 1
        // The State itself is stored rather than its value, so the list is read only when invoke
        // runs.
        items = itemsState
        this.enabled = enabled
        second = selection
        third = colors
    }

    constructor(items: List<Any?>, primaryAction: (Any?) -> Unit, enabled: Boolean, secondaryAction: (Any?) -> Unit) {
        kind = 0
        this.items = items
        second = primaryAction
        this.enabled = enabled
        third = secondaryAction
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Throws ClassCastException if the scope passed in does not match the kind chosen
                // at construction.
                val scope = p1 as LazyGridScope
                val keyOf = ProfileLambdas(17)
                val list = items as List<Any?>
                val size = list.size
                val key = ItemLookupFunction(29, keyOf, list)
                val contentType = IndexedCallback(list, 21)
                scope.items(
                    size,
                    key,
                    null,
                    contentType,
                    composableLambdaInstance(
                        699646206,
                        true,
                        GridItemContent(list, second as (Any?) -> Unit, enabled, third as (Any?) -> Unit),
                    ),
                )
            }
            else -> {
                val scope = p1 as LazyListScope
                val value = (items as State<List<Any?>>).value
                val keyOf = ModifierLambda(2)
                val size = value.size
                val key = ProfileKeyLambdas(18, keyOf, value)
                val contentType = ItemAccessor(value, 8)
                scope.items(
                    size,
                    key,
                    contentType,
                    composableLambdaInstance(
                        -632812321,
                        true,
                        ContactItemContent(value, enabled, second as MutableState<*>, third as ThemeColors),
                    ),
                )
            }
        }
    }
}
