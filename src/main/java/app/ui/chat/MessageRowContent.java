/*
 * Draws one chat message body as a composable slot lambda. It passes the row's reactions and id,
 * the text, both callbacks and the flag to ChatComposables.showMessageBody, and skips the work
 * when Compose reports no change.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.chat.ChatMessage;

public final class MessageRowContent implements kotlin.jvm.functions.Function2 {
    /**
     * All five fields are set only by the constructor declared at the end of the class.
     */
    public final ChatMessage row;
    public final String text;
    public final kotlin.jvm.functions.Function1 onClick;
    public final boolean flag;
    public final kotlin.jvm.functions.Function1 onLongClick;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Untyped entry point. It unboxes the changed flags from any Number and always returns
        // Unit.
        invoke((Composer) p1, ((Number) p2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    public final void invoke(Composer $composer, int $changed) {
        // Draws unless the low two bits of $changed equal 2 and the composer allows skipping. In
        // that case the group end is reused.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1110229953, $changed, -1, "me.twin.app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:8995)");
            }
            // The fifth argument is always true and the eighth always null. The flag field fills
            // the sixth slot, and onLongClick the seventh.
            ChatComposables.showMessageBody(row.reactions, row.id, text, onClick, true, flag, onLongClick, null, $composer, 24576, 128);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    public MessageRowContent(ChatMessage row, String text, kotlin.jvm.functions.Function1 onClick, boolean flag, kotlin.jvm.functions.Function1 onLongClick) {
        this.row = row;
        this.text = text;
        this.onClick = onClick;
        this.flag = flag;
        this.onLongClick = onLongClick;
    }
}
