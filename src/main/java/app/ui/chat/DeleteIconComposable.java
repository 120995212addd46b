/*
 * Draws a filled delete icon with a fixed description and tint, as a stateless composable lambda
 * shared through INSTANCE.
 */
package app.ui.chat;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class DeleteIconComposable implements Function2 {
    public static final DeleteIconComposable INSTANCE = new DeleteIconComposable();

    @Override
    public final Object invoke(Object o, Object o1) {
        // The second argument must be a Number. It is narrowed to int and becomes the changed
        // flags of the composable overload.
        invoke((Composer) o, ((Number) o1).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Drawing is skipped only when the two low flag bits equal 2 and the composer allows
        // skipping. So i = 2 can skip, while i = 0 or i = 3 always draws.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The end event at the bottom is guarded by the same check, so it pairs with this start.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(694287833, i, -1, "example.messenger.app.ui.chat.ComposableSingletons$ChannelPostButtonsEditorSheetKt.lambda-1.<anonymous> (ChannelPostButtonsEditorSheet.kt:196)");
        }
        ImageVector delete = DeleteKt.getDelete(Icons.Filled.INSTANCE);
        IconKt.Icon_ww6aTOc(delete, "Удалить", (Modifier) null, ColorKt.Color(4293212469L), composer, 3120, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
