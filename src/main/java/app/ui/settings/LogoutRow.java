/*
 * Composable Function2 that emits one settings row labelled "Выйти" through SettingsRow_YVnJamc,
 * passing true as the sixth argument and the captured callback as the tenth.
 */
package app.ui.settings;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.components.AvatarBubbleKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LogoutRow implements Function2 {
    /**
     * Passed unchanged to SettingsRow_YVnJamc as its tenth argument; the row decides when it is
     * called.
     */
    public final Function0 $onLogoutClick;

    public LogoutRow(Function0 $onLogoutClick) {
        this.$onLogoutClick = $onLogoutClick;
    }

    /**
     * Unwraps the Composer and the boxed int change mask, delegates to the typed invoke and
     * returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // The row is skipped through skipToGroupEnd only when the low two bits of $changed equal 2
        // and the composer is skipping.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1384259991, $changed, -1, "me.twin.app.ui.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:316)");
            }
            AvatarBubbleKt.SettingsRow_YVnJamc("Выйти", null, null, null, null, true, null, null, false, this.$onLogoutClick, $composer, 100859910, 222);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
