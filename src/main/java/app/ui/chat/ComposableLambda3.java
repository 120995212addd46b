package app.ui.chat;

import app.functions.ActionCallback;
import app.functions.Function2;
import app.functions.ValueCallback;
import androidx.compose.runtime.Composer;
import app.core.UnitValue;

import java.util.List;
import java.util.Set;

/**
 * Re-invokes showAlbumGrid with sixteen captured values plus three flag words. The second invoke
 * argument is ignored in favour of the captured changed, changed1 and defaults.
 */
public final class ComposableLambda3 implements Function2 {

    public final List items;

    public final int selectedIndex;

    public final String title;

    public final String subtitle;

    public final boolean loading;

    public final boolean refreshing;

    public final boolean selectionMode;

    public final int columns;

    public final ActionCallback onBack;

    public final boolean hasMore;

    public final ValueCallback onItemClick;

    public final ActionCallback onLoadMore;

    public final ActionCallback onRefresh;

    public final ValueCallback onItemLongClick;

    public final Set selectedIds;

    public final ValueCallback onSelectionChange;

    public final int changed;

    public final int changed1;

    public final int defaults;

    public ComposableLambda3(List items, int selectedIndex, String title, String subtitle, boolean loading, boolean refreshing, boolean selectionMode, int columns, ActionCallback onBack, boolean hasMore, ValueCallback onItemClick, ActionCallback onLoadMore, ActionCallback onRefresh, ValueCallback onItemLongClick, Set selectedIds, ValueCallback onSelectionChange, int changed, int changed1, int defaults) {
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
        // Arguments must follow showAlbumGrid's parameter order exactly. Several neighbours share
        // a type: the three booleans loading, refreshing and selectionMode, and the runs of
        // ActionCallbacks and ValueCallbacks. A misplaced argument among them still compiles.
        ChatAlbum.showAlbumGrid(this.items, this.selectedIndex, this.title, this.subtitle, this.loading, this.refreshing, this.selectionMode, this.columns, this.onBack, this.hasMore, this.onItemClick, this.onLoadMore, this.onRefresh, this.onItemLongClick, this.selectedIds, this.onSelectionChange, composer, this.changed, changed1, defaults);
        return UnitValue.INSTANCE;
    }
}
