/*
 * Draws the outlined add-photo-alternate icon in white at 22 dp with no content description, from
 * a composable lambda that takes only a Composer and its changed flags. One shared instance serves
 * every use. The untyped Function2 entry casts its arguments and forwards them to the typed
 * invoke. That invoke either skips the group when Compose allows it or emits the icon between
 * optional trace markers.
 */
package app.ui.stories;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.AddPhotoAlternateKt;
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

public final class AddPhotoIconLambda implements Function2 {
    public static final AddPhotoIconLambda INSTANCE = new AddPhotoIconLambda();

    @Override
    public final Object invoke(Object composer, Object changed) {
        // changed must be a Number; any other value throws ClassCastException before anything is
        // drawn.
        invoke((Composer) composer, ((Number) changed).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // The low two bits of changed decide the skip: changed 6 gives 6 & 3 = 2, so a skipping
        // composer jumps past the group, while changed 5 gives 1 and the icon is emitted again;
        // with no captured inputs a re-run could only produce the same icon.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-558638687, changed, -1, "me.twin.app.ui.stories.ComposableSingletons$StoryEditorScreenKt.lambda-2.<anonymous> (StoryEditorScreen.kt:1167)");
            }
            ImageVector addPhotoAlternate = AddPhotoAlternateKt.getAddPhotoAlternate(Icons.Outlined.INSTANCE);
            long white = Color.Companion.getWhite_0d7_KjU();
            IconKt.Icon_ww6aTOc(addPhotoAlternate, null, SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)), white, composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
