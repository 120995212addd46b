/*
 * Action that writes one fixed value into a shared state, chosen by the option given at
 * construction.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class SetStateAction implements Function0 {
    /**
     * Options 0 to 2 select a tab type, 3 writes NoReplyState.INSTANCE, 4 writes true, and 5 and 6
     * pick a sort order. Any other value, including a negative one, writes SortOrder.Favorites.
     */
    public final int option;
    public final MutableState state;

    /**
     * The state must accept the type its option writes: TabType for 0 to 2, NoReplyState for 3,
     * Boolean for 4 and SortOrder otherwise.
     */
    public SetStateAction(int i, MutableState mutableState) {
        this.option = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.option) {
            case 0:
                this.state.setValue(TabType.Stickers);
                return UnitValue.INSTANCE;
            case 1:
                this.state.setValue(TabType.Emoji);
                return UnitValue.INSTANCE;
            case 2:
                this.state.setValue(TabType.Gif);
                return UnitValue.INSTANCE;
            case 3:
                this.state.setValue(NoReplyState.INSTANCE);
                return UnitValue.INSTANCE;
            case 4:
                this.state.setValue(Boolean.TRUE);
                return UnitValue.INSTANCE;
            case 5:
                this.state.setValue(SortOrder.Trending);
                return UnitValue.INSTANCE;
            case 6:
                this.state.setValue(SortOrder.Recent);
                return UnitValue.INSTANCE;
            default:
                this.state.setValue(SortOrder.Favorites);
                return UnitValue.INSTANCE;
        }
    }
}
