/*
 * Draws the sender name of a group message through MessageGroupSenderName, passing the captured
 * name and click callback with a null modifier; the untyped invoke unboxes the int and delegates,
 * and the typed invoke skips when allowed and traces while tracing is on.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

public final class MessageSenderNameComposable implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 $onSenderClick;
    public final String $senderName;

    /**
     * The name comes first and the click callback second, matching the order used in the call
     * below.
     */
    public MessageSenderNameComposable(String str, kotlin.jvm.functions.Function0 function0) {
        this.$senderName = str;
        this.$onSenderClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1063918337, i, -1, "app.ui.chat.MessageRow.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:7782)");
        }
        // The modifier slot is null and the trailing 0 and 2 are passed as fixed ints after the
        // composer.
        IconButtonComposable.MessageGroupSenderName(this.$senderName, null, this.$onSenderClick, composer, 0, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
