/*
 * Draws a 24 dp auto-mirrored back-arrow icon, tinted with the theme's text colour, as a
 * composable content lambda. The typed invoke does the drawing. The generic Function2 invoke
 * unboxes the changed-flags argument and returns the unit value, so the object can be passed
 * wherever a two-argument function is expected. A single shared instance sits in the static field,
 * and PhotoViewerSingletons wraps it in a composable lambda.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;
import app.ui.theme.ThemeColorsKt;

public final class BackIconContent implements Function2 {
    public static final BackIconContent instance = new BackIconContent();

    public BackIconContent() {
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The body runs unless the low two bits of the changed mask equal 2 and the composer
        // reports that it may skip. For example, i = 2 while skipping goes to skipToGroupEnd,
        // while i = 0 draws the icon.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2135906105, i, -1, "me.twin.app.ui.chat.ComposableSingletons$PhotoViewerKt.lambda-1.<anonymous> (PhotoViewer.kt:192)");
            }
            // The string literal is the icon's content description; 432 and 0 are passed through
            // as the changed and default masks for this call.
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "\u041d\u0430\u0437\u0430\u0434", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), ThemeColorsKt.getTgText(composer, 0), composer, 432, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously emitted icon in place without running Icon again.
            composer.skipToGroupEnd();
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags arrive boxed, and any Number is accepted because only intValue is read.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }
}
