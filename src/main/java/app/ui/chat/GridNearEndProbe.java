/*
 * Reports whether a lazy grid has scrolled close to the end of a list held in MutableState. The
 * result is true once the first visible item's index reaches the list's last index minus four and
 * the list is not empty.
 */
package app.ui.chat;

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class GridNearEndProbe implements Function0 {
    /**
     * Selects the switch branch. Case 0 and every other value compute the same test against the
     * same grid and list.
     */
    public final int recordedClick;

    public final LazyGridState recordedClick1;
    public final MutableState recordedClick2;

    public GridNearEndProbe(LazyGridState lazyGridState,
                     MutableState mutableState,
                     int recorded) {
        recordedClick = recorded;
        recordedClick1 = lazyGridState;
        recordedClick2 = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (recordedClick) {
            case 0:
                LazyGridItemInfo item = (LazyGridItemInfo) CollectionsKt.firstOrNull(recordedClick1.getLayoutInfo().getVisibleItemsInfo());
                int firstVisId = item != null ? item.getIndex() : 0;
                // Example: 20 items give last index 19 and threshold 15, so a first visible index
                // of 15 or more returns true. With no visible items the index is taken as 0. An
                // empty list always returns false, even though 0 is above its threshold of -5.
                return (firstVisId >= CollectionsKt.getLastIndex((List) recordedClick2.getValue()) - 4 && !((List) recordedClick2.getValue()).isEmpty());
            default:
                LazyGridItemInfo item2 = (LazyGridItemInfo) CollectionsKt.firstOrNull(recordedClick1.getLayoutInfo().getVisibleItemsInfo());
                int firstVisId2 = item2 != null ? item2.getIndex() : 0;
                return firstVisId2 >= CollectionsKt.getLastIndex((List) recordedClick2.getValue()) - 4 && !((List) recordedClick2.getValue()).isEmpty();
        }
    }
}
