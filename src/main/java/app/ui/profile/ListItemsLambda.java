/*
 * Replays an archive view either as a list or as a grid, chosen by mode. Both branches pass the
 * same items, column count, four Function1 callbacks and changed flags to showArchiveList or
 * showArchiveGrid.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class ListItemsLambda implements Function2 {
    /**
     * The last parameter, id, becomes mode. width fills items and reactions fills columns. The
     * four callbacks fill onOpen, onSelect, onHide and onRemove in order, and all four are
     * Function1, so a swap still compiles.
     */
    public ListItemsLambda(List width, int reactions, Function1 forwardCallback, Function1 onShare, Function1 entities, Function1 navigation, int changedFlags, int id) {
        this.mode = id;
        this.items = width;
        this.columns = reactions;
        this.onOpen = forwardCallback;
        this.onSelect = onShare;
        this.onHide = entities;
        this.onRemove = navigation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // mode is final, so one instance always draws the same layout. Only 0 gives the list; 1
        // and -1 both reach showArchiveGrid.
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // changedFlags is forwarded as stored in both branches.
                MyProfileTabScreenKt.showArchiveList(this.items, this.columns, this.onOpen, this.onSelect, this.onHide, this.onRemove, composer, this.changedFlags);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                MyProfileTabScreenKt.showArchiveGrid(this.items, this.columns, this.onOpen, this.onSelect, this.onHide, this.onRemove, composer, this.changedFlags);
                return UnitValue.INSTANCE;
            }
        }
    }

    public final int mode;
    public final List items;
    public final int columns;
    public final Function1 onOpen;
    public final Function1 onSelect;
    public final Function1 onHide;
    public final Function1 onRemove;
    public final int changedFlags;
}
