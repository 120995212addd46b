/*
 * Stores an ImageVector icon, a label, a long tint, a flag, an action and changed flags. On invoke
 * it forwards them, together with the Composer, to one of two icon-button composables chosen by
 * switchId. Both branches pass the same arguments in the same order and differ only in the target.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconComposeLambda implements Function2 {
    public final ImageVector icon;
    public final String label;
    /**
     * tint is passed to the target composable exactly as stored.
     */
    public final long tint;
    public final boolean flag;
    public final Function0 onAction;
    public final int changedFlags;
    public final int switchId;

    public IconComposeLambda(ImageVector imageVector, String label, long tint, boolean flag, Function0 actionCallback, int changedFlags, int switchId) {
        this.switchId = switchId;
        this.icon = imageVector;
        this.label = label;
        this.tint = tint;
        this.flag = flag;
        this.onAction = actionCallback;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // switchId 0 goes to ChannelCommentsScreenKt.updateComposerIconButton; every other value,
        // not only 1, goes to IconButtonComposable.showIconButton.
        switch (this.switchId) {
            case 0:
                // changedArg is cast to Integer and checked for null only; the stored
                // changedFlags, not this argument, reach the target.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Function0 actionCallback = this.onAction;
                int changedFlags = this.changedFlags;
                ChannelCommentsScreenKt.updateComposerIconButton(this.icon, this.label, this.tint, this.flag, actionCallback, composer, changedFlags);
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                Function0 actionCallback2 = this.onAction;
                int changedFlags2 = this.changedFlags;
                IconButtonComposable.showIconButton(this.icon, this.label, this.tint, this.flag, actionCallback2, composer2, changedFlags2);
                return UnitValue.INSTANCE;
        }
    }
}
