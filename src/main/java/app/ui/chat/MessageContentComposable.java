/*
 * Renders the reactions of one ChatMessage by handing its reactions and id, the sender name, the
 * open and long-press callbacks and the isMine flag to MessageReactions; the untyped invoke
 * unboxes the int and delegates to the typed invoke, which skips when the composer allows and
 * traces only while tracing is active.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import app.chat.ChatMessage;

public final class MessageContentComposable implements kotlin.jvm.functions.Function2 {
    public final boolean $isMine;
    public final kotlin.jvm.functions.Function1 $onLongPress;
    public final kotlin.jvm.functions.Function1 $onOpen;
    public final String $senderName;
    public final ChatMessage $message;

    /**
     * Constructor order differs from field order: the first Function1 is onOpen, then isMine, then
     * the second Function1 is onLongPress.
     */
    public MessageContentComposable(ChatMessage chatMessage, String str, kotlin.jvm.functions.Function1 callback, boolean z, kotlin.jvm.functions.Function1 callback2) {
        this.$message = chatMessage;
        this.$senderName = str;
        this.$onOpen = callback;
        this.$isMine = z;
        this.$onLongPress = callback2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Skipping needs both the low two bits of i to equal 2 and the composer to report
        // skipping; otherwise the reactions are emitted again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-669719531, i, -1, "app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7786)");
        }
        // The fifth argument is always true, the modifier slot is null, and 24576 and 128 are
        // passed as fixed ints; $message fields are read at draw time from the captured object.
        IconButtonComposable.MessageReactions(this.$message.reactions, this.$message.id, this.$senderName, this.$onOpen, true, this.$isMine, this.$onLongPress, null, composer, 24576, 128);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
