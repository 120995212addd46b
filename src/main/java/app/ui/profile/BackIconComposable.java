/*
 * Draws the auto-mirrored filled back-arrow icon, tinted with the theme's getTgText color, as a
 * stateless composable singleton that BackIconLambdaHolder wraps. The generic invoke casts its
 * arguments to a Composer and an int changed mask, forwards them to the typed invoke and returns
 * Unit.
 */
package app.ui.profile;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;
import app.ui.theme.ThemeColorsKt;

public final class BackIconComposable implements Function2 {
    public static final BackIconComposable INSTANCE = new BackIconComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Skips drawing when the low two bits of the changed mask equal 2 and the composer allows
        // skipping. For example, i = 6 gives 6 & 3 = 2.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // traceEventStart and traceEventEnd are guarded by the same check, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-533939761, i, -1, "me.twin.app.ui.profile.ComposableSingletons$AvatarFramesShopScreenKt.lambda-1.<anonymous> (AvatarFramesShopScreen.kt:142)");
        }
        // Passes a null modifier, so no size is set here, unlike the chevron icon.
        IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Назад", null, ThemeColorsKt.getTgText(composer, 0), composer, 48, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
