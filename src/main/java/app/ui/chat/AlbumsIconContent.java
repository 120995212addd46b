/*
 * Draws the outlined photo-library icon at 22 dp, tinted with the iconColor of the captured
 * ThemeColors, as composable content passed around as a two-argument function. The untyped invoke
 * casts its arguments to a Composer and an int of change flags, then calls the typed invoke. The
 * typed invoke either skips the group or emits the Icon between optional trace markers.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.PhotoLibraryKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;
import app.ui.theme.ThemeColors;

public final class AlbumsIconContent implements Function2 {
    /**
     * Theme captured at construction. Only its iconColor is read, once per composition pass, so
     * changing the tint needs a new instance.
     */
    public final ThemeColors $colors;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return UnitValue.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i4) {
        // When the low two change bits equal 2 and the composer allows skipping, the previous
        // output is reused and no icon is emitted.
        if ((i4 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(184303512, i4, -1, "example.app.ui.chat.AttachGallerySheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AttachGallerySheet.kt:252)");
        }
        ImageVector photoLibrary = PhotoLibraryKt.getPhotoLibrary(Icons.Outlined.INSTANCE);
        long j = this.$colors.iconColor;
        // The icon gets a fixed content-description string, and its size is forced to 22 dp
        // through the modifier chain.
        IconKt.Icon_ww6aTOc(photoLibrary, "Альбомы", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)), j, composer, 432, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public AlbumsIconContent(ThemeColors themeColors) {
        this.$colors = themeColors;
    }
}
