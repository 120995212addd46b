/*
 * Composable label that draws a fixed save-to-gallery caption at 15sp in medium weight, using the
 * long color value captured at construction.
 */
package app.ui.chat;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class SaveToGalleryLabel implements Function2 {
    /**
     * A packed color stored as a long and passed directly as the text color.
     */
    public final long $onBar;

    public SaveToGalleryLabel(long j) {
        this.$onBar = j;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The generic Function2 entry point unboxes the changed flags and forwards to the typed
        // composable overload.
        invoke((Composer)obj, ((Number)obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2 and the composer is skipping, the
        // previous label is kept.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(210448437, i, -1, "me.twin.app.ui.chat.PhotoViewerContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PhotoViewer.kt:247)");
        }
        // Only color, size and weight are set. All other text styling comes from Text's defaults.
        TextKt.Text__4IGK_g("Сохранить в галерею", null, this.$onBar, TextUnitKt.getSp(15), null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
