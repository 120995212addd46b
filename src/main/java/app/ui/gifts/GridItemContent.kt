/*
 * Renders one cell of a lazy grid of gift catalog items by acting as the item lambda that the grid
 * calls with a scope, an index, the composer and change flags. Each call reads the item at the
 * index, remembers a click handler built from the captured values, and draws a card that is marked
 * selected when selectedId matches the item's id. The constructor only stores the captured values;
 * all the work happens on each invocation, inside balanced composer groups.
 */
package app.ui.gifts

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.api.TwintyGiftCatalogItem

class GridItemContent(
    items: List<TwintyGiftCatalogItem>,
    context: Context,
    isSelectable: Boolean,
    onSelect: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    priceFormatter: Function0<Unit>,
    selectedId: MutableState<Int?>,
    loadingState: MutableState<Any?>,
    scrollState: MutableDoubleState,
    resultState: MutableState<Any?>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    /**
     * Indexed directly by the grid index, so the grid's item count must not exceed this list's
     * size.
     */
    private val items: List<TwintyGiftCatalogItem>
    private val context: Context
    private val isSelectable: Boolean
    private val onSelect: Function5<Any?, Any?, Any?, Any?, Any?, Unit>
    private val priceFormatter: Function0<Unit>
    /**
     * Read on every invocation, so the selection follows the state's current value; null matches
     * no item.
     */
    private val selectedId: MutableState<Int?>

    private val scrollState: MutableDoubleState
    /**
     * These three are passed to RecomposeUpdater but are not among the keys checked below, so a
     * remembered handler keeps the instances it was built with until some other key changes.
     */
    private val loadingState: MutableState<Any?>
    private val resultState: MutableState<Any?>

    init {
        this.items = items
        this.context = context
        this.isSelectable = isSelectable
        this.onSelect = onSelect
        this.priceFormatter = priceFormatter
        this.selectedId = selectedId
        this.scrollState = scrollState
        this.loadingState = loadingState
        this.resultState = resultState
    }

    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        // Compose change flags for scope and index; skip when neither changed
        var dirty = changed
        // When the caller has not supplied the scope's state in bits 6, the composer is asked: 4
        // marks it changed, 2 unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Index bits 0x30 are filled the same way: 32 means changed, 16 unchanged.
        if ((changed and 0x30) == 0) {
            val indexDirty = if (composer.changed(index)) 32 else 16
            dirty = (dirty or indexDirty)
        }
        // Masked with 0x93, a value of 146 means scope unchanged (2), index unchanged (16), bit
        // 128 set from changed and bit 1 clear; only then, and only while the composer is
        // skipping, is the whole body skipped.
        if ((dirty and 0x93) == 146) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(
                699646206,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)"
            )
        }
        val item = this.items[index]
        // Each startReplaceGroup is matched by an endReplaceGroup further down, and the two must
        // stay balanced on every path.
        composer.startReplaceGroup(-450274387)
        composer.startReplaceGroup(-1815635674)
        val itemChanged = composer.changed(item)
        val contextChanged = composer.changedInstance(this.context)
        // The non-short-circuit or makes every changed call run, so the composer sees the same
        // sequence of checks on each pass.
        val invalid = itemChanged or contextChanged or composer.changed(this.isSelectable) or (composer.changed(this.onSelect) or composer.changed(this.priceFormatter))
        var onClick = composer.rememberedValue()
        // A new handler is built when any key changed or when nothing has been remembered yet,
        // which is signalled by Composer.Companion.Empty.
        if (invalid || onClick === Composer.Companion.Empty) {
            val created = RecomposeUpdater(item, this.context, this.isSelectable, this.onSelect, this.priceFormatter, this.loadingState, this.scrollState, this.resultState)
            composer.updateRememberedValue(created)
            onClick = created
        }
        composer.endReplaceGroup()
        // The remembered handler is cast to Function0, so RecomposeUpdater must implement it.
        showGiftShopCardDefault(
            item,
            this.selectedId.value == item.id,
            onClick as Function0<Unit>,
            composer
        )
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
