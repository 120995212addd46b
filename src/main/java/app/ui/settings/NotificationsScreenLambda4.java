/*
 * Singleton composable lambda that draws the auto-mirrored back arrow labelled "Назад" in the
 * getTgText color. Its body matches NotificationsScreenLambda1 except for the trace key and label,
 * so an edit to one icon does not reach the other.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.theme.ThemeColorsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NotificationsScreenLambda4 implements Function2 {
    /**
     * Holds no state, so callers share this one instance.
     */
    public static final NotificationsScreenLambda4 INSTANCE = new NotificationsScreenLambda4();

    /**
     * Erased Function2 call: converts the arguments to Composer and int, delegates to the typed
     * invoke and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // Skips via skipToGroupEnd only if the low two bits of $changed equal 2 and the composer
        // reports skipping; otherwise the icon is emitted again.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(973546192, $changed, -1, "me.twin.app.ui.settings.ComposableSingletons$NotificationsScreenKt.lambda-4.<anonymous> (NotificationsScreen.kt:304)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Назад", null, ThemeColorsKt.getTgText($composer, 0), $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
