/*
 * Composable Function2 that emits a single settings row labelled "Уведомления и звук" with the
 * filled notifications icon and no subtitle.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.NotificationsKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.components.AvatarBubbleKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsNotificationsRow implements Function2 {
    /**
     * Handed unchanged to SettingsRow_YVnJamc as its tenth argument.
     */
    public final Function0 $onNotificationsClick;

    public SettingsNotificationsRow(Function0 $onNotificationsClick) {
        this.$onNotificationsClick = $onNotificationsClick;
    }

    /**
     * Bridge for the erased Function2 call: casts to Composer and int, delegates to the typed
     * overload and returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // Emits the row unless the low two bits of $changed equal 2 and the composer is skipping;
        // skipToGroupEnd then reuses the earlier output.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            // Tracing runs only while a trace is in progress, and traceEventStart is paired with
            // traceEventEnd after the row.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(878267051, $changed, -1, "me.twin.app.ui.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:252)");
            }
            AvatarBubbleKt.SettingsRow_YVnJamc("Уведомления и звук", NotificationsKt.getNotifications(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onNotificationsClick, $composer, 6, 508);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
