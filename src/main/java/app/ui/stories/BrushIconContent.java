package app.ui.stories;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.BrushKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class BrushIconContent implements kotlin.jvm.functions.Function2 {
    public static final BrushIconContent INSTANCE = new BrushIconContent();

    @Override
    public final Object invoke(Object p0, Object p1) {
        invoke((Composer) p0, ((Number) p1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer can skip, nothing is drawn
        // and skipToGroupEnd keeps the earlier result.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1974427609, $changed, -1, "me.twin.app.ui.stories.ComposableSingletons$StoryEditorScreenKt.lambda-7.<anonymous> (StoryEditorScreen.kt:1218)");
            }
            ImageVector brush = BrushKt.getBrush(Icons.Outlined.INSTANCE);
            long white_0d7_KjU = Color.Companion.getWhite_0d7_KjU();
            Modifier size_3ABfNKs = SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22));
            // A null content description leaves the icon without an accessibility label. The size
            // modifier fixes the icon at 22 dp regardless of its intrinsic size.
            IconKt.Icon_ww6aTOc(brush, (String) null, size_3ABfNKs, white_0d7_KjU, $composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
