/*
 * Composable dialog button slot that draws a TextButton. Its click handler is kept in the
 * composition and is bound to showDialog, and its label is a remembered CancelTextButton lambda
 * drawn with the given theme colours.
 */
package app.ui.chat;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.theme.ThemeColors;

public final class ChatButton
implements kotlin.jvm.functions.Function2 {
    public ChatButton(ThemeColors themeColors, MutableState showDialog) {
        this.showDialog = showDialog;
        this.colors = themeColors;
    }

    /**
     * Dialog visibility state handed to the click action. Only the instance seen on the first
     * composition is captured, because of the remember step below.
     */
    public final MutableState showDialog;
    public final ThemeColors colors;

    @Override
    public final Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int n) {
        // Skip path: when the low two bits of n are 2 and the composer allows skipping, the
        // previous button is kept as is.
        if ((n & 0x3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1907113269, n, -1, "me.twin.app.ui.chat.ChatScreen.<anonymous>.<anonymous>.<anonymous> (ChatScreen.kt:5486)");
            }
            composer.startReplaceGroup(-220123687);
            Object object = composer.rememberedValue();
            // A StateResetAction is created only while the remembered slot is empty. Later
            // recompositions reuse the same instance, so the click handler keeps the showDialog it
            // was first built with, even if this lambda later holds another.
            if (object == Composer.Companion.getEmpty()) {
                object = new StateResetAction(20, this.showDialog);
                composer.updateRememberedValue(object);
            }
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) object;
            composer.endReplaceGroup();
            // The label is itself a remembered composable lambda keyed by a fixed id, so the
            // CancelTextButton content keeps its composition identity across recompositions.
            ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(-506156264, true, new CancelTextButton(this.colors), composer, 54), composer, 805306374, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
