/*
 * Supplies window insets of zero on all four sides as a composable Function2, so whatever asks for
 * insets here gets no inset space. The work is wrapped in a replace group with a fixed key.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;

public final class EmptyWindowInsets implements Function2 {
    public static final EmptyWindowInsets instance = new EmptyWindowInsets();

    public EmptyWindowInsets() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the other content lambdas in this package, this bridge returns the created
        // WindowInsets instead of the unit value.
        return invoke((Composer) obj, ((Number) obj2).intValue());
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final WindowInsets invoke(Composer composer, int intValue) {
        // startReplaceGroup must be matched by the endReplaceGroup below. A return or throw
        // between them would leave the composer's group unbalanced.
        composer.startReplaceGroup(476724287);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(476724287, intValue, -1, "me.twin.app.ui.chat.AttachGallerySheet.<anonymous> (AttachGallerySheet.kt:187)");
        }
        // The arguments are left, top, right and bottom, and all are zero.
        WindowInsets insets = WindowInsetsKt.WindowInsets(0, 0, 0, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return insets;
    }
}
