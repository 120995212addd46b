/*
 * Draws a 22 dp filled close icon tinted with iconColor from the captured ThemeColors, with
 * "Закрыть" as its content description; the Function2 bridge unboxes the second argument as a
 * Number and forwards to the typed invoke, which may skip the group and wraps the Icon call in
 * trace events only while tracing runs.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import app.ui.theme.ThemeColors;

public final class CloseIconComposable implements kotlin.jvm.functions.Function2 {
    public final ThemeColors $colors;

    public CloseIconComposable(ThemeColors themeColors) {
        this.$colors = themeColors;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // The group is skipped only when the low two bits of i equal 2 and the composer reports
        // skipping; skipToGroupEnd then keeps the earlier output.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-865416159, i, -1, "app.ui.chat.AttachGallerySheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AttachGallerySheet.kt:230)");
        }
        // The tint is read from $colors on each draw, so it follows the ThemeColors object
        // captured at construction; 432 and 0 are passed through as fixed ints.
        IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.Filled.INSTANCE), "Закрыть", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)), this.$colors.iconColor, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
