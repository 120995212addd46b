/*
 * Holds every argument of the album grid composable so the grid can be run again later with a
 * fresh composer. invoke passes the sixteen content values, the composer and the three flag ints
 * to ChatAlbum.showAlbumGrid, in the same order the constructor took them. It ignores its second
 * argument and returns Unit.
 */
package app.ui.chat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import app.core.UnitValue;

import java.util.List;
import java.util.Set;

public final class ComposableLambda3 implements Function2 {

    public final List items;

    public final int selectedIndex;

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

    /**
     * Two flag words are kept and forwarded exactly as given, changed first and then changed1.
     * Both are int, so passing them in swapped order would still compile.
     */
    public final int changed;

    public final int changed1;

    public final int defaults;

    /**
     * Stores each argument as given, with no checks on selectedIndex or columns. items and
     * selectedIds are kept by reference, so if the caller changes those collections before invoke
     * runs, invoke sees the changes.
     */
    public ComposableLambda3(List items, int selectedIndex, String title, String subtitle, boolean loading, boolean refreshing, boolean selectionMode, int columns, Function0 onBack, boolean hasMore, Function1 onItemClick, Function0 onLoadMore, Function0 onRefresh, Function1 onItemLongClick, Set selectedIds, Function1 onSelectionChange, int changed, int changed1, int defaults) {
        this.items = items;
        this.selectedIndex = selectedIndex;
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
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        int changed1 = this.changed1;
        int defaults = this.defaults;
        // Nothing is computed here. Each stored value goes out once, in order, followed by the
        // composer and then the flags.
        ChatAlbum.showAlbumGrid(this.items, this.selectedIndex, this.title, this.subtitle, this.loading, this.refreshing, this.selectionMode, this.columns, this.onBack, this.hasMore, this.onItemClick, this.onLoadMore, this.onRefresh, this.onItemLongClick, this.selectedIds, this.onSelectionChange, composer, this.changed, changed1, defaults);
        return UnitValue.INSTANCE;
    }
}
