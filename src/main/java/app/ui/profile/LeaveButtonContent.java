/*
 * Composable content that draws a TextButton labelled by ProfileComposables.lambda6, whose click
 * action is a StateResetAction built from the two held states. The click action is remembered in
 * the Composer, so it is created on the first composition and reused on later ones.
 */
package app.ui.profile;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.ui.chats.StateResetAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LeaveButtonContent implements Function2 {
    public final MutableState confirmState;
    public final MutableState channelState;

    public LeaveButtonContent(MutableState confirmState, MutableState channelState) {
        this.confirmState = confirmState;
        this.channelState = channelState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Bridges the generic Function2 call to the typed composable, so the second argument must
        // be a Number.
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the two low bits of the changed value equal 2 and the Composer is skipping, the
        // earlier output is kept and nothing is drawn again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1208753011, i, -1, "com.example.app.ui.profile.GroupInfoScreen.<anonymous>.<anonymous>.<anonymous> (GroupInfoScreen.kt:1399)");
        }
        composer.startReplaceGroup(-1774234052);
        final MutableState mutableState = this.channelState;
        final MutableState mutableState2 = this.confirmState;
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // The action is built only when nothing is remembered yet, with confirmState first and
        // channelState second. Because the remembered value has no key, later compositions with
        // different state objects still get the first action.
        if (rememberedValue == companion.getEmpty()) {
            rememberedValue = new StateResetAction(23, mutableState2, mutableState);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceGroup();
        ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, ProfileComposables.lambda6, composer, 805306374, 510);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
