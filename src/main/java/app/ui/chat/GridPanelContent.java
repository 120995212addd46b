/*
 * Function2 that calls the GIF grid composable with everything it captured: the item list, search
 * and loading state, texts, selection, grid state, callbacks and modifier. Each call passes those
 * same values together with the composer supplied at call time, adjusting only the first flag
 * word.
 */
package app.ui.chat;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Set;

public final class GridPanelContent implements kotlin.jvm.functions.Function2 {

    public final List items;
    public final boolean isSearching;
    public final boolean isLoadingMore;
    public final String searchQuery;
    public final String category;
    public final String emptyText;
    public final Set selectedIds;
    public final LazyGridState gridState;
    public final kotlin.jvm.functions.Function0 onLoadMore;
    public final kotlin.jvm.functions.Function1 onGifClick;
    public final kotlin.jvm.functions.Function1 onGifLongClick;
    public final Modifier modifier;
    public final int changed;
    public final int changed1;
    public final int changed2;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Sets the low bit of the stored word: 0 becomes 1, 6 becomes 7, and an odd value such as
        // 5 stays 5.
        int changed = this.changed | 1;
        int changed1 = this.changed1;
        int changed2 = this.changed2;
        // The three stored flag words are passed in the order changed, changed1, changed2,
        // the first with its force bit set; swapping them makes the wrong parameters count as changed.
        StickerUiKt.showGifGrid(items, isSearching, isLoadingMore, searchQuery, category, emptyText, selectedIds, gridState, onLoadMore, onGifClick, onGifLongClick, modifier, composer, changed, changed1, changed2);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Arguments arrive in the same order as the grid call, ending with the three flag words in
     * changed, changed1, changed2 order.
     */
    public GridPanelContent(List list, boolean z, boolean z2, String str, String str2, String str3, Set set, LazyGridState lazyGridState, kotlin.jvm.functions.Function0 onLoadMore, kotlin.jvm.functions.Function1 onGifClick, kotlin.jvm.functions.Function1 onGifLongClick, Modifier modifier, int i, int i2, int i3) {
        this.items = list;
        this.isSearching = z;
        this.isLoadingMore = z2;
        this.searchQuery = str;
        this.category = str2;
        this.emptyText = str3;
        this.selectedIds = set;
        this.gridState = lazyGridState;
        this.onLoadMore = onLoadMore;
        this.onGifClick = onGifClick;
        this.onGifLongClick = onGifLongClick;
        this.modifier = modifier;
        this.changed = i;
        this.changed1 = i2;
        this.changed2 = i3;
    }
}
