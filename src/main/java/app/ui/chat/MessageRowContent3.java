/*
 * Composable content that draws a message's reaction row. It forwards the message's reactions and
 * id, the label, both callbacks and the enabled flag to ChatComposables.ReactionsRow, with a fixed
 * true in the fifth position. The Function2 bridge unboxes the flags, calls the typed invoke and
 * returns the unit value.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.chat.ChatMessage;
import app.core.UnitValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageRowContent3 implements Function2 {
    public final ChatMessage message;
    public final String label;
    public final Function1 onClick;
    public final boolean enabled;
    public final Function1 onLongClick;

    public MessageRowContent3(ChatMessage chatMessage, String label, Function1 valueCallback, boolean z, Function1 valueCallback2) {
        this.message = chatMessage;
        this.label = label;
        this.onClick = valueCallback;
        this.enabled = z;
        this.onLongClick = valueCallback2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The row is skipped only when the low two bits of the changed mask are 2 and the composer
        // allows skipping; for example, i = 2 while skipping keeps the old row.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1749970188, i, -1, "me.twin.app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7684)");
            }
            // The argument order is reactions, message id, label, onClick, true, enabled,
            // onLongClick and null, then the composer with 24576 and 128 as the changed and
            // default masks. A null message throws when reactions is read.
            ChatComposables.ReactionsRow(this.message.reactions, this.message.id, this.label, this.onClick, true, this.enabled, this.onLongClick, null, composer, 24576, 128);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
