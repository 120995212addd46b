/*
 * Reads one of four values from a LazyListState, chosen by recordedClick: whether the first
 * visible item is not the last item, the first visible index, whether the list is near its end, or
 * the total item count. Results are boxed, so callers must cast to Boolean or Integer according to
 * the case they built.
 */
package app.ui.chat;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListLayoutInfo;
import androidx.compose.foundation.lazy.LazyListState;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LazyListProbe implements Function0 {
    public final int recordedClick;
    public final LazyListState recordedClick1;

    public LazyListProbe(LazyListState lazyListState,
                  int recorded) {
        recordedClick = recorded;
        recordedClick1 = lazyListState;
    }

    @Override
    public final Object invoke() {
        switch (recordedClick) {
            case 0: {
                LazyListLayoutInfo layoutInfo = recordedClick1.getLayoutInfo();
                LazyListItemInfo item = (LazyListItemInfo) CollectionsKt.firstOrNull(
                        layoutInfo.getVisibleItemsInfo());
                // This is false when nothing is visible. With 10 items, a first visible index of 8
                // gives true and 9 gives false.
                return item != null && item.getIndex() < layoutInfo.getTotalItemsCount() - 1;
            }
            case 1:
                return recordedClick1.getFirstVisibleItemIndex();
            case 2: {
                LazyListLayoutInfo layoutInfo2 = recordedClick1.getLayoutInfo();
                LazyListItemInfo item2 = (LazyListItemInfo) CollectionsKt.firstOrNull(
                        layoutInfo2.getVisibleItemsInfo());
                boolean z = false;
                int index = item2 != null ? item2.getIndex() : 0;
                int totalItemsCount = layoutInfo2.getTotalItemsCount();
                // Near the end: within the last four items
                if (totalItemsCount > 0) {
                    totalItemsCount -= 4;
                    // The threshold is clamped at 0. For example, 10 items give threshold 6, while
                    // 3 items give 0 so any index passes. An empty list skips the test and returns
                    // false.
                    if (index >= (totalItemsCount < 0 ? 0 : totalItemsCount)) {
                        z = true;
                    }
                }
                return z;
            }
            default:
                // Any value other than 0, 1 or 2 returns the total item count.
                return recordedClick1.getLayoutInfo().getTotalItemsCount();

        }
    }
}
