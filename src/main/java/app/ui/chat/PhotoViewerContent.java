package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

/**
 * Replays a photo viewer call against a new Composer, and kind picks the entry point.
 */
public final class PhotoViewerContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final List photos;
    public final int index;
    public final Function0 onDismiss;

    public final int flags;

    public PhotoViewerContent(List photos, int index, Function0 onDismiss, int flags, int kind) {
        this.kind = kind;
        this.photos = photos;
        this.index = index;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Composer composerA = (Composer) o;
        Integer num = (Integer) o2;
        // Kinds 0 and 1 both call PhotoViewerDialog with flags | 1 passed through
        // updateChangedFlags. Any other kind calls PhotoViewerContent with its flags passed the same way.
        switch (kind) {
            case 0:
                num.intValue();
                PhotoViewer.PhotoViewerDialog(this.photos, this.index, this.onDismiss, composerA, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return UnitValue.INSTANCE;
            case 1:
                num.intValue();
                PhotoViewer.PhotoViewerDialog(this.photos, this.index, this.onDismiss, composerA, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return UnitValue.INSTANCE;
            default:
                num.intValue();
                PhotoViewer.PhotoViewerContent(this.photos, this.index, this.onDismiss, composerA, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return UnitValue.INSTANCE;
        }
    }
}
