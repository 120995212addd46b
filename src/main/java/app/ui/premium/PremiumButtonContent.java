/*
 * Composable content that renders a TextButton whose click action is a StateSetter bound to the
 * given state. The action is kept in a replace group, so it is built on the first composition and
 * read back on later recompositions. The button label comes from
 * PremiumComposableHolder.screenLambda.
 */
package app.ui.premium;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.main.StateSetter;

public final class PremiumButtonContent implements Function2 {
    public final MutableState state;

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bridges the untyped Function2 call to the typed overload. The changed value must be a
        // Number.
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 0b10 and the composer allows skipping.
        // For example, changed 2 can skip, while 3 or 0 always recomposes.
        if ((changed & 0b11) == 0b10 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1248064891, changed, -1, "me.twin.app.ui.premium.PremiumScreen.<anonymous> (PremiumScreen.kt:284)");
            }
            composer.startReplaceGroup(-186227133);
            Object it = composer.rememberedValue();
            // An empty slot means this is the first composition, so the action is created once and
            // stored for later passes.
            if (it == Composer.Companion.getEmpty()) {
                it = new StateSetter(17, state);
                composer.updateRememberedValue(it);
            }
            Function0 action = (Function0) it;
            // The group is closed before TextButton so that the start and end calls stay paired
            // around the remembered value only.
            composer.endReplaceGroup();
            ButtonKt.TextButton(action, null, false, null, null, null, null, null, null, PremiumComposableHolder.screenLambda, composer, 805306374, 510);
            // The trace is ended only when one is running, matching the conditional start above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    public PremiumButtonContent(MutableState state) {
        super();
        this.state = state;
    }
}
