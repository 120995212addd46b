/*
 * Renders the body of the away-message pane as three labelled switch rows (auto-reply, outside
 * business hours, when offline) separated by dividers. Each row shows the current value of one of
 * three captured MutableState booleans. The untyped Function2 entry unboxes the Compose arguments
 * and forwards them to the composable invoke. That method skips when the runtime reports nothing
 * changed. Otherwise it caches one StateSetterLambda per state, so the same callback instance is
 * reused across recompositions until that state object changes.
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

public final class AwayPaneContent implements Function2 {
    public final MutableState<Boolean> $autoReplyEnabled$delegate;
    public final MutableState<Boolean> $awayNightEnabled$delegate;
    public final MutableState<Boolean> $awayOfflineEnabled$delegate;

    /**
     * The arguments are assigned in the order auto-reply, night, offline, so swapping them at the
     * call site swaps which row each state drives.
     */
    public AwayPaneContent(MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.$autoReplyEnabled$delegate = mutableState;
        this.$awayNightEnabled$delegate = mutableState2;
        this.$awayOfflineEnabled$delegate = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The Compose runtime passes change flags in i. When its low two bits read 2 and the
        // composer is skipping, nothing this lambda reads has changed, so the whole group is
        // skipped and the rows keep their previous output.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-64609429, i, -1, "me.twin.app.ui.business.BusinessAwayPane.<anonymous>.<anonymous> (BusinessSettingsScreen.kt:524)");
        }
        List list = BusinessSettingsKt.getWeekDays();
        MutableState<Boolean> mutableState = this.$autoReplyEnabled$delegate;
        Boolean valueOf = mutableState.getValue();
        // The replace group brackets the remembered callback slot; each startReplaceGroup must
        // stay paired with its endReplaceGroup, or the slot table's group structure no longer
        // lines up on the next composition.
        composer.startReplaceGroup(-1035810923);
        boolean changed = composer.changed(mutableState);
        Object rememberedValue = composer.rememberedValue();
        // A new callback is built only on first composition (slot still Empty) or when a different
        // state object is passed; otherwise the cached one is reused, keeping the switch's
        // callback parameter stable so it can skip.
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new StateSetterLambda(14, mutableState);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceGroup();
        // Title reads "Auto-reply", subtitle "Reply to the client when you are unavailable"; the
        // StateSetterLambda built with index 14 becomes the row's change callback.
        AvatarBubbleKt.SettingsSwitchRow("Автоответ", null, "Ответ клиенту, когда вы недоступны", valueOf.booleanValue(), (Function1) rememberedValue, composer, 390, 2);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        MutableState<Boolean> mutableState2 = this.$awayNightEnabled$delegate;
        Boolean valueOf2 = mutableState2.getValue();
        composer.startReplaceGroup(-1035802598);
        boolean changed2 = composer.changed(mutableState2);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = new StateSetterLambda(15, mutableState2);
            composer.updateRememberedValue(rememberedValue2);
        }
        composer.endReplaceGroup();
        // Title "Outside working hours", subtitle "When the business is closed", driven by the
        // night state and the index 15 callback.
        AvatarBubbleKt.SettingsSwitchRow("Вне часов работы", null, "Когда бизнес закрыт", valueOf2.booleanValue(), (Function1) rememberedValue2, composer, 390, 2);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        MutableState<Boolean> mutableState3 = this.$awayOfflineEnabled$delegate;
        Boolean valueOf3 = mutableState3.getValue();
        composer.startReplaceGroup(-1035794343);
        boolean changed3 = composer.changed(mutableState3);
        Object rememberedValue3 = composer.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            rememberedValue3 = new StateSetterLambda(16, mutableState3);
            composer.updateRememberedValue(rememberedValue3);
        }
        composer.endReplaceGroup();
        // Title "When offline", subtitle "If you are not online"; no divider follows, so dividers
        // only sit between rows.
        AvatarBubbleKt.SettingsSwitchRow("Когда офлайн", null, "Если вы не в сети", valueOf3.booleanValue(), (Function1) rememberedValue3, composer, 390, 2);
        // traceEventEnd is only called when tracing is active, matching the guarded
        // traceEventStart above.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
