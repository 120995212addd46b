/*
 * Renders a TextButton whose content is GiftsButtonLambdas.ButtonTextLambda and which is enabled
 * while enabledState reads false. Its click handler is a StateResetAction2 on targetState, created
 * once per composition slot and reused afterwards. The Function2 form unboxes the flags and
 * delegates to the composable invoke.
 */
package app.ui.gifts;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.core.UnitValue;
import app.ui.chats.StateResetAction2;

public final class GiftsShowMoreButtonContent implements Function2 {
    public final MutableState enabledState;
    public final MutableState targetState;

    public GiftsShowMoreButtonContent(MutableState mutableState, MutableState mutableState2) {
        this.enabledState = mutableState;
        this.targetState = mutableState2;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        int $dirty = $changed;
        // If the low two bits equal 2 and the composer is skipping, the body is skipped. For
        // example, $changed 2 skips, while 1 re-runs the body.
        if (($dirty & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(723671055, $dirty, -1, "me.twin.app.ui.gifts.ProfileGiftsSection.<anonymous>.<anonymous> (ProfileGiftsUi.kt:403)");
            }
            // True in enabledState disables the button.
            boolean enabled = !ProfileGiftsUiKt.getBooleanValue(this.enabledState);
            $composer.startReplaceGroup(-725205545);
            Object it$iv = $composer.rememberedValue();
            // Nothing is compared before reuse, so the handler is built only while the slot is
            // empty. If a different targetState instance arrived later, the remembered handler
            // would still act on the first one.
            if (it$iv == Composer.Companion.getEmpty()) {
                Object actionCallback2 = new StateResetAction2(26, this.targetState);
                $composer.updateRememberedValue(actionCallback2);
                it$iv = actionCallback2;
            }
            Function0 actionCallback = (Function0) it$iv;
            // This call closes the group opened by startReplaceGroup above, and the two must stay
            // paired.
            $composer.endReplaceGroup();
            ButtonKt.TextButton(actionCallback, null, enabled, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) GiftsButtonLambdas.ButtonTextLambda, $composer, 805306374, 506);
            if (ComposerKt.isTraceInProgress()) {
                // Each traceEventEnd matches the traceEventStart above and runs only while tracing
                // is active.
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the previous button and its remembered handler.
            $composer.skipToGroupEnd();
        }
    }
}
