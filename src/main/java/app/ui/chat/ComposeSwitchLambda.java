/*
 * Holds a boolean, an action, a content lambda and changed flags. On invoke it passes them,
 * together with the Composer, to one of two composables picked by switchId.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeSwitchLambda implements Function2 {
    public final boolean value;
    public final Function0 onAction;
    public final Function2 content;
    public final int changedFlags;
    public final int switchId;

    public ComposeSwitchLambda(boolean value, Function0 onAction, Function2 content, int changedFlags, int switchId) {
        this.switchId = switchId;
        this.value = value;
        this.onAction = onAction;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int switchId = this.switchId;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        Function2 function2 = this.content;
        // switchId 0 calls ChannelCommentsScreenKt.updateSwipeReply, and every other value falls
        // through to EmojiPickerKt.showStripIcon. Both branches receive the same content lambda
        // and flags.
        switch (switchId) {
            case 0:
                ChannelCommentsScreenKt.updateSwipeReply(this.value, this.onAction, function2, composer, this.changedFlags);
                return UnitValue.INSTANCE;
            default:
                EmojiPickerKt.showStripIcon(this.value, this.onAction, function2, composer, this.changedFlags);
                return UnitValue.INSTANCE;
        }
    }
}
