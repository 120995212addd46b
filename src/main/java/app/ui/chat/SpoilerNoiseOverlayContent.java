/*
 * Restart lambda that replays a SpoilerNoiseOverlay call with the stored modifier, path and masks,
 * using the composer supplied at replay; the boxed second argument is unwrapped and ignored.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Path;

public final class SpoilerNoiseOverlayContent implements kotlin.jvm.functions.Function2 {
    public final Modifier $modifier;
    public final Path $path;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    public SpoilerNoiseOverlayContent(Modifier modifier, Path path, int changedFlags, int changedFlags1, int defaultFlags) {
        this.$modifier = modifier;
        this.$path = path;
        this.$$changed = changedFlags;
        this.$$changed1 = changedFlags1;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The first stored mask is passed as given in the slot before the composer, the second
        // gets the forced bit via updateChangedFlags, and the default mask goes last unchanged.
        SpoilerOverlays.SpoilerNoiseOverlay(
            this.$modifier,
            this.$path,
            this.$$changed,
            composer,
            RecomposeScopeImplKt.updateChangedFlags(this.$$changed1 | 1),
            this.$$default
        );
        return kotlin.Unit.INSTANCE;
    }
}
