/*
 * Stateless composable lambda, exposed as the INSTANCE singleton, that draws the auto-mirrored
 * back-arrow icon with the content description "Назад". Its tint comes from
 * ThemeColorsKt.getTgText, read through the current composer.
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

public final class NotificationsScreenLambda1 implements Function2 {
    /**
     * No fields are captured, so a single shared instance serves every caller.
     */
    public static final NotificationsScreenLambda1 INSTANCE = new NotificationsScreenLambda1();

    /**
     * Casts the two erased arguments to Composer and int, runs the typed invoke and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // Redraws unless the low two bits of $changed equal 2 and the composer is skipping;
        // skipToGroupEnd then keeps the earlier icon.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2102582137, $changed, -1, "me.twin.app.ui.settings.ComposableSingletons$NotificationsScreenKt.lambda-1.<anonymous> (NotificationsScreen.kt:100)");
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
