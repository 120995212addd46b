/*
 * Draws the outlined chevron-right icon at a fixed 22 dp size, tinted with the theme's secondary
 * color and with no content description. The two-argument invoke casts its arguments to a Composer
 * and an int changed mask, forwards them and returns Unit.
 */
package app.ui.profile;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.ChevronRightKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;
import app.ui.theme.ThemeColorsKt;

public final class ChevronIconComposable implements Function2 {
    public static final ChevronIconComposable INSTANCE = new ChevronIconComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Uses the same skip rule as the back icon: the body is skipped only when changed & 3 == 2
        // and the composer reports skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1760335786, i, -1, "me.twin.app.ui.profile.ComposableSingletons$GroupEditScreenKt.lambda-1.<anonymous> (GroupEditScreen.kt:765)");
        }
        ImageVector chevronRight = ChevronRightKt.getChevronRight(Icons.Outlined.INSTANCE);
        // The tint comes from a theme accessor that takes the composer, so it is read inside
        // composition before the Icon call.
        long tgSecondary = ThemeColorsKt.getTgSecondary(composer, 0);
        // The null content description marks the icon as decorative, with no accessible text.
        IconKt.Icon_ww6aTOc(chevronRight, null, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(22)), tgSecondary, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
