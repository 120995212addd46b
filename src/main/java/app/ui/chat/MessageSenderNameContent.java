/*
 * Composable content that shows a message sender's name through
 * IconButtonComposable.MessageGroupSenderName, with a click callback; both are captured at
 * construction. The untyped invoke casts its arguments to a Composer and an int of change flags
 * and calls the typed invoke. The typed invoke skips when allowed, or else emits the name between
 * optional trace markers.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MessageSenderNameContent implements Function2 {
    public final String $senderName;
    public final Function0 $onClick;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i4) {
        if ((i4 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1723698813, i4, -1, "example.app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7929)");
        }
        // A null modifier with default mask 2 leaves the second parameter at its default. The name
        // and callback are passed exactly as captured.
        IconButtonComposable.MessageGroupSenderName(this.$senderName, null, this.$onClick, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public MessageSenderNameContent(String str, Function0 actionCallback) {
        this.$senderName = str;
        this.$onClick = actionCallback;
    }
}
