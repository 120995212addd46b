/*
 * Composable Function2 that draws the auto-mirrored filled back-arrow icon with the content
 * description "Назад", tinted with the iconTint color of the ThemeColors it was built with.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.theme.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoginQrScanBackIcon implements Function2 {
    /**
     * Despite its name, only the iconTint of this object is read, and it is used as the icon's
     * tint.
     */
    public final ThemeColors $onBackClick;

    public LoginQrScanBackIcon(ThemeColors $onBackClick) {
        this.$onBackClick = $onBackClick;
    }

    /**
     * Generic Function2 entry point: casts the arguments to a Composer and an int change mask,
     * forwards them to the typed overload and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // Draws unless the low two bits of $changed equal 2 and the composer reports skipping; in
        // that case skipToGroupEnd keeps the previously composed icon.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(34012062, $changed, -1, "me.twin.app.ui.settings.LoginQrScanScreen.<anonymous>.<anonymous>.<anonymous> (LoginQrScanScreen.kt:185)");
            }
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Назад", null, this.$onBackClick.iconTint, $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
