/*
 * Renders the greeting pane's single switch row, titled "Greeting" with subtitle "Automatic first
 * message", whose checked value comes from one captured MutableState. The untyped Function2 entry
 * casts its arguments and delegates to the composable invoke. That method follows the same skip,
 * trace and remembered-callback steps as the away pane.
 */
package app.ui.business;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import java.util.List;

import app.ui.auth.StateSetterLambda;
import app.ui.components.AvatarBubbleKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class GreetingPaneContent implements Function2 {
    public final MutableState $greetingEnabledState$delegate;

    public GreetingPaneContent(MutableState mutableState) {
        this.$greetingEnabledState$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Low two bits equal to 2 while the composer is skipping means the inputs are unchanged,
        // so the row is not re-emitted.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-334171648, i, -1, "me.twin.app.ui.business.BusinessGreetingPane.<anonymous>.<anonymous> (BusinessSettingsScreen.kt:493)");
        }
        List list = BusinessSettingsKt.getWeekDays();
        MutableState mutableState = this.$greetingEnabledState$delegate;
        // The state is declared raw, so its value is cast to Boolean and unboxed; a non-Boolean or
        // null value throws here.
        boolean booleanValue = ((Boolean) mutableState.getValue()).booleanValue();
        composer.startReplaceGroup(-1360487616);
        boolean changed = composer.changed(mutableState);
        Object rememberedValue = composer.rememberedValue();
        // The StateSetterLambda with index 18 is recreated only when the state identity changes or
        // the slot is empty, so recompositions that merely read a new value reuse the same
        // callback.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new StateSetterLambda(18, mutableState);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceGroup();
        AvatarBubbleKt.SettingsSwitchRow("Приветствие", null, "Автоматическое первое сообщение", booleanValue, (Function1) rememberedValue, composer, 390, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
