/*
 * Emits the auto-mirrored filled back-arrow icon, tinted with the captured theme's iconColor, as
 * composable content. The untyped invoke casts its arguments to a Composer and an int of change
 * flags and delegates to the typed invoke. The typed invoke reuses earlier output when allowed, or
 * else draws the icon inside optional trace markers.
 */
package app.ui.chat;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;
import app.ui.theme.ThemeColors;

public final class BackArrowIconContent implements Function2 {
    public final ThemeColors $colors;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i4) {
        // Skips when the low two change bits are 2 and the composer permits skipping.
        if ((i4 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-588573514, i4, -1, "example.app.ui.chat.HashtagSearchScreen.<anonymous>.<anonymous>.<anonymous> (HashtagSearchScreen.kt:143)");
        }
        // No modifier is passed, so the Icon keeps its default size and layout. The content
        // description is a fixed string.
        IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Назад", null, this.$colors.iconColor, composer, 48, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public BackArrowIconContent(ThemeColors themeColors) {
        this.$colors = themeColors;
    }
}
