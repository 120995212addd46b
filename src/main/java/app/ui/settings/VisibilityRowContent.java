/*
 * Composable content for one switch row bound to the hideLastSeen field of the
 * TwintyPrivacySettings held in hiddenState. Its change handler is a PrivacyToggleAction with code
 * 4, cached and rebuilt only when the scope, ApiClient or Context instance changes. hiddenState is
 * read during composition, so a new settings value recomposes the row.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.VisibilityOffKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.ApiClient;
import app.api.TwintyPrivacySettings;
import app.ui.components.AvatarBubbleKt;
import app.ui.gifts.PrivacyToggleAction;

public final class VisibilityRowContent implements kotlin.jvm.functions.Function2 {
    public final Context context;
    public final MutableState hiddenState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final ApiClient settings;
    public final MutableState visibleState;

    /**
     * hiddenState, not visibleState, holds the TwintyPrivacySettings. In the handler, visibleState
     * fills the slot PrivacyRowsContent gives hideState, and hiddenState fills the one it gives
     * privacyState.
     */
    public VisibilityRowContent(kotlinx.coroutines.CoroutineScope coroutineScope, Context context, MutableState mutableState, ApiClient apiClient, MutableState mutableState2) {
        this.scope = coroutineScope;
        this.settings = apiClient;
        this.context = context;
        this.hiddenState = mutableState;
        this.visibleState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and skipping is allowed.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-149255721, changed, -1, "me.twin.app.ui.settings.PrivacyScreen.<anonymous>.<anonymous>.<anonymous> (PrivacyScreen.kt:306)");
            }
            ImageVector visibilityOff = VisibilityOffKt.getVisibilityOff(Icons.Outlined.INSTANCE);
            // Throws ClassCastException if hiddenState holds anything but TwintyPrivacySettings,
            // and NullPointerException if it holds null.
            boolean z = ((TwintyPrivacySettings) this.hiddenState.getValue()).hideLastSeen;
            composer.startReplaceGroup(-13303046);
            // The non-short-circuit | keeps all three changed checks running each time, since each
            // one reads and updates its own slot.
            boolean zChangedInstance = composer.changedInstance(this.scope) | composer.changedInstance(this.settings) | composer.changedInstance(this.context);
            Object objRememberedValue = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new PrivacyToggleAction(this.scope, this.visibleState, this.hiddenState, this.context, this.settings, 4);
                composer.updateRememberedValue(objRememberedValue);
            }
            composer.endReplaceGroup();
            AvatarBubbleKt.SettingsSwitchRow("Был(а) недавно", visibilityOff, "Не показывать «в сети» и точное время визита", z, (kotlin.jvm.functions.Function1) objRememberedValue, composer, 390, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
