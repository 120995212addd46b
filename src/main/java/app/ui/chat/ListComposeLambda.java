/*
 * Holds a list, a flag and changed flags, and on invoke draws them through one of two list
 * composables selected by switchId.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import java.util.List;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class ListComposeLambda implements Function2 {
    public final List items;
    public final boolean flag;
    public final int changedFlags;
    public final int switchId;

    public ListComposeLambda(List items, boolean flag, int changedFlags, int switchId) {
        this.switchId = switchId;
        this.items = items;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int switchId = this.switchId;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        boolean flag = this.flag;
        // switchId 0 renders through ChannelCommentsScreenKt.updateReactionPills, and any other
        // value through IconButtonComposable.showIconList. The same items list object is handed to
        // either.
        switch (switchId) {
            case 0:
                ChannelCommentsScreenKt.updateReactionPills(this.items, flag, composer, this.changedFlags);
                return UnitValue.INSTANCE;
            default:
                IconButtonComposable.showIconList(this.items, flag, composer, this.changedFlags);
                return UnitValue.INSTANCE;
        }
    }
}
