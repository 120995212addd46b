/*
 * Re-runs one of two message composables for a captured message and action callback. Variant 0
 * draws IconButtonComposable.messageActionPanel, and any other value draws messageActionRow. The
 * changed argument from the composer is ignored in favour of the flags stored at construction, so
 * each re-run passes the same flags.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import app.chat.ChatMessage;

public final class DispatchingComposable implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final ChatMessage message;

    public final kotlin.jvm.functions.Function0 onAction;

    public final int changed;

    public DispatchingComposable(ChatMessage message, kotlin.jvm.functions.Function0 onAction, int changed, int variant) {
        this.variant = variant;
        this.message = message;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // Only the composer argument is used, cast before dispatch.
        Composer composer = (Composer) composerArg;
        kotlin.jvm.functions.Function0 onAction = this.onAction;
        switch (variant) {
            case 0:
                IconButtonComposable.messageActionPanel(this.message, onAction, composer, this.changed);
                break;
            default:
                IconButtonComposable.messageActionRow(this.message, onAction, composer, this.changed);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
