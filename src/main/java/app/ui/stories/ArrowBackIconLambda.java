/*
 * Draws the auto-mirrored outlined back arrow, which flips in right-to-left layouts, in white at
 * 22 dp with no content description, from a parameterless composable lambda. One shared instance
 * serves every use. The untyped Function2 invoke casts the composer and flags and delegates to the
 * typed invoke, which emits the icon or skips when the composer allows.
 */
package app.ui.stories;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class ArrowBackIconLambda implements Function2 {
    public static final ArrowBackIconLambda INSTANCE = new ArrowBackIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Only low bits of changed equal to 2 permit a skip: changed 2 or 6 can skip while the
        // composer is skipping, whereas changed 0 or 1 always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Start and end of the trace sit behind the same check, so events stay paired whenever
            // tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-445058883, changed, -1, "me.twin.app.ui.stories.ComposableSingletons$StoryEditorScreenKt.lambda-1.<anonymous> (StoryEditorScreen.kt:1133)");
            }
            ImageVector arrowBack = ArrowBackKt.getArrowBack(Icons.AutoMirrored.Outlined.INSTANCE);
            long white = Color.Companion.getWhite_0d7_KjU();
            IconKt.Icon_ww6aTOc(arrowBack, null, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)), white, composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
