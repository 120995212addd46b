/*
 * Composable content lambda that draws the fixed label "Поделиться" in medium weight at 15 sp,
 * using a color supplied at construction.
 */
package app.ui.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class ShareLabel implements Function2 {
    /**
     * Packed Compose color value, passed straight to Text as the text color.
     */
    public final long textColor;

    public ShareLabel(long j) {
        this.textColor = j;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // If the change bits show nothing changed and skipping is allowed, the earlier text is
        // kept and Text is not called again.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-973007124, i, -1, "me.twin.app.ui.chat.PhotoViewerContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PhotoViewer.kt:271)");
        }
        // Only the text, color, font size and weight are given explicit values here.
        TextKt.Text__4IGK_g("Поделиться", null, this.textColor, TextUnitKt.getSp(15), null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
