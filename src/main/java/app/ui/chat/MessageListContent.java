/*
 * Composable content that draws a message's post buttons. It passes message.postButtons, the
 * enabled flag and the onClick callback to ChatComposables.PostButtonsRow, with null for the next
 * parameter and 8 as the changed mask. The Function2 bridge unboxes the flags and returns the unit
 * value.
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

public final class MessageListContent implements Function2 {
    public final ChatMessage message;
    public final boolean enabled;
    public final Function1 onClick;

    public MessageListContent(ChatMessage chatMessage, boolean z, Function1 valueCallback) {
        this.message = chatMessage;
        this.enabled = z;
        this.onClick = valueCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // This uses the same skip test as the back icon, written the other way round: low bits
        // equal to 2 while the composer may skip means the row is not redrawn.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1524080089, i, -1, "me.twin.app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7713)");
            }
            // postButtons is read directly from message, so a null message throws here.
            ChatComposables.PostButtonsRow(this.message.postButtons, this.enabled, this.onClick, null, composer, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
