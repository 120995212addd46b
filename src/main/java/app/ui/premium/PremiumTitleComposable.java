/*
 * Draws the "О Premium" ("About Premium") heading as a composable block with no parameters;
 * PremiumComposableHolder wraps it under the same key this block uses for tracing.
 */
package app.ui.premium;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import app.ui.theme.ThemeColorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PremiumTitleComposable implements Function2 {
    public static final PremiumTitleComposable INSTANCE = new PremiumTitleComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer allows skipping,
        // drawing is skipped.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1712138625, i, -1, "me.twin.app.ui.premium.ComposableSingletons$PremiumScreenKt.lambda-2.<anonymous> (PremiumScreen.kt:273)");
        }
        // Uses a semibold weight and the theme text colour, at the default size.
        TextKt.Text__4IGK_g("О Premium", null, ThemeColorsKt.getTgText(composer, 0), 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
