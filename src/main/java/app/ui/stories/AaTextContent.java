/*
 * Stateless composable block that shows the text "Aa" in white at 18 sp with extra-bold weight.
 * Its single INSTANCE is wrapped by ComposableSingletons.lambda5 under the same key that is passed
 * to traceEventStart here. The untyped invoke casts its first argument to Composer, unboxes the
 * second as the changed flags and forwards both to the typed invoke.
 */
package app.ui.stories;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public final class AaTextContent implements kotlin.jvm.functions.Function2 {
    public static final AaTextContent INSTANCE = new AaTextContent();

    @Override
    public final Object invoke(Object p0, Object p1) {
        invoke((Composer) p0, ((Number) p1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // The text is emitted unless the low two bits of $changed equal 2 and the composer allows
        // skipping. In that case skipToGroupEnd keeps the previous output instead of drawing
        // again.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-480220063, $changed, -1, "me.twin.app.ui.stories.ComposableSingletons$StoryEditorScreenKt.lambda-5.<anonymous> (StoryEditorScreen.kt:1205)");
            }
            TextKt.Text__4IGK_g("Aa", null, Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(18), null, FontWeight.Companion.getExtraBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 200070, 0, 131026);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
