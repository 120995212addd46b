/*
 * Composable lambda that draws a material3 TextButton whose click handler is a ChatActionTask
 * built from the captured context, chat id, three callbacks and pending state. The task is
 * remembered across recompositions and rebuilt only when a key changes, so the button keeps the
 * same handler from one pass to the next.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.chats.ChatActionTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class ChatTextButton implements kotlin.jvm.functions.Function2 {
    public final Context context;
    public final String chatId;
    public final Function1 onSend;
    public final Function1 onRetry;
    public final Function1 onCancel;

    public final MutableState pendingState;

    public ChatTextButton(Context context, String chatId, Function1 onSend, Function1 onRetry,
                          Function1 onCancel, MutableState pendingState) {
        this.context = context;
        this.chatId = chatId;
        this.onSend = onSend;
        this.onRetry = onRetry;
        this.onCancel = onCancel;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Bridges the Function2 entry point to the typed composable overload; the second argument
        // is read as a Number.
        invoke((Composer) o, ((Number) o2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The whole body is skipped when the low two bits of the changed flags equal 2 and the
        // composer allows skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1482175351, i, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:5470)");
        }
        composer.startReplaceGroup(-220144256);
        // This uses | rather than || so every changed call runs on each pass; Compose records
        // these comparisons in order, and short-circuiting would leave some of them unrecorded.
        // pendingState is not a key, so a new pendingState alone keeps the old task.
        boolean zChangedInstance = composer.changedInstance(this.context) | composer.changed(this.chatId) | composer.changed(this.onSend) | composer.changed(this.onRetry) | composer.changed(this.onCancel);
        Object objRememberedValue = composer.rememberedValue();
        if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new ChatActionTask(this.context, this.chatId, this.onSend, this.onRetry, this.onCancel, this.pendingState);
            composer.updateRememberedValue(objRememberedValue);
        }
        composer.endReplaceGroup();
        // The remembered task is the onClick, and LambdaHolder2.lambda1 supplies the button
        // content.
        ButtonKt.TextButton((Function0) objRememberedValue, null, false, null, null, null, null, null, null, LambdaHolder2.lambda1, composer, 805306368, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
