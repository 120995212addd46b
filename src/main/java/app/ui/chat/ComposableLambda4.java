/*
 * Holds the full argument set of an album cell composable and replays it with a composer when
 * invoked. The caller chooses the target through variant: 0 runs ChatAlbum.showAlbumCell, and any
 * other value runs ChatAlbum.restoreAlbumCell. Both receive the same eighteen content values, the
 * composer and three flag ints. The second invoke argument is ignored and Unit is returned.
 */
package app.ui.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;

import java.util.List;
import java.util.Set;

public final class ComposableLambda4 implements Function2 {

    /**
     * Not checked in the constructor. 0 selects showAlbumCell, and every other int, negatives
     * included, selects restoreAlbumCell. It is the last constructor parameter, right after three
     * other int flags, so passing it in the wrong slot would still compile.
     */
    public final int variant;

    public final List items;

    public final int selectedIndex;

    public final int pageIndex;

    public final String title;

    public final String subtitle;

    public final boolean loading;

    public final boolean refreshing;

    public final boolean selectionMode;

    public final int columns;

    public final Function0 onBack;

    public final boolean hasMore;

    public final Function1 onItemClick;

    public final Function0 onLoadMore;

    public final Function0 onRefresh;

    public final Function1 onItemLongClick;

    public final Set selectedIds;

    public final Function1 onSelectionChange;

    public final Modifier modifier;

    public final int changed;

    public final int changed1;

    public final int defaults;

    /**
     * Apart from variant coming last, each argument is stored exactly as passed. No checks are
     * made on the indexes, the column count or the collections.
     */
    public ComposableLambda4(List items, int selectedIndex, int pageIndex, String title, String subtitle, boolean loading, boolean refreshing, boolean selectionMode, int columns, Function0 onBack, boolean hasMore, Function1 onItemClick, Function0 onLoadMore, Function0 onRefresh, Function1 onItemLongClick, Set selectedIds, Function1 onSelectionChange, Modifier modifier, int changed, int changed1, int defaults, int variant) {
        this.variant = variant;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.pageIndex = pageIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.loading = loading;
        this.refreshing = refreshing;
        this.selectionMode = selectionMode;
        this.columns = columns;
        this.onBack = onBack;
        this.hasMore = hasMore;
        this.onItemClick = onItemClick;
        this.onLoadMore = onLoadMore;
        this.onRefresh = onRefresh;
        this.onItemLongClick = onItemLongClick;
        this.selectedIds = selectedIds;
        this.onSelectionChange = onSelectionChange;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        // The two branches differ only in the method they call, and their argument lists are
        // identical. A change to one target's signature therefore needs the matching change in the
        // other branch.
        switch (this.variant) {
            case 0:
                int changed1 = this.changed1;
                int defaults = this.defaults;
                ChatAlbum.showAlbumCell(this.items, this.selectedIndex, this.pageIndex, this.title, this.subtitle, this.loading, this.refreshing, this.selectionMode, this.columns, this.onBack, this.hasMore, this.onItemClick, this.onLoadMore, this.onRefresh, this.onItemLongClick, this.selectedIds, this.onSelectionChange, this.modifier, composer, this.changed, changed1, defaults);
                return UnitValue.INSTANCE;
            default:
                int changed1Other = this.changed1;
                int defaultsOther = this.defaults;
                ChatAlbum.restoreAlbumCell(this.items, this.selectedIndex, this.pageIndex, this.title, this.subtitle, this.loading, this.refreshing, this.selectionMode, this.columns, this.onBack, this.hasMore, this.onItemClick, this.onLoadMore, this.onRefresh, this.onItemLongClick, this.selectedIds, this.onSelectionChange, this.modifier, composer, this.changed, changed1Other, defaultsOther);
                return UnitValue.INSTANCE;
        }
    }
}
