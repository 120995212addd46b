/*
 * Renders the post buttons of one ChatMessage through MessagePostButtons, passing its postButtons,
 * the isMine flag and the reply callback with a null modifier; the untyped invoke unboxes the int
 * and delegates, and the typed invoke may skip the group and adds trace events only while tracing.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import app.chat.ChatMessage;

public final class MessageListComposable implements kotlin.jvm.functions.Function2 {
    public final boolean $isMine;
    public final kotlin.jvm.functions.Function1 $onReply;
    public final ChatMessage $message;

    public MessageListComposable(ChatMessage chatMessage, boolean z, kotlin.jvm.functions.Function1 callback) {
        this.$message = chatMessage;
        this.$isMine = z;
        this.$onReply = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // With the low two bits of i equal to 2 and a skipping composer, the buttons are not
        // emitted again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-178642607, i, -1, "app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7801)");
        }
        // postButtons is read from the captured message on each draw; the trailing 8 is passed as
        // a fixed int.
        IconButtonComposable.MessagePostButtons(this.$message.postButtons, this.$isMine, this.$onReply, null, composer, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
