/*
 * Holds a BoxScope, two progress floats, a click callback and a modifier for
 * ChatPhotoUi.PhotoUploadOverlay_hGBTI10, and calls that composable with the Composer each time
 * the runtime invokes this function.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PhotoUploadOverlayLambda implements kotlin.jvm.functions.Function2
{
    public final BoxScope scope;
    /**
     * progress and indicatorProgress are separate values; they are forwarded in that order, as the
     * second and fourth arguments.
     */
    public final float progress;
    public final kotlin.jvm.functions.Function0 onClick;
    public final float indicatorProgress;
    public final Modifier modifier;
    public final int flags;
    public final int flags2;

    public PhotoUploadOverlayLambda(BoxScope scope, float progress, kotlin.jvm.functions.Function0 onClick, float indicatorProgress, Modifier modifier,
                                    int flags, int flags2)
    {
        this.scope = scope;
        this.progress = progress;
        this.onClick = onClick;
        this.indicatorProgress = indicatorProgress;
        this.modifier = modifier;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        // Only the first flag word gains bit 0 and goes through updateChangedFlags, while flags2
        // is passed last, unchanged. The incoming changed mask is read with intValue and
        // discarded, so a null argument throws NullPointerException.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ChatPhotoUi.PhotoUploadOverlay_hGBTI10(scope, progress, onClick, indicatorProgress, modifier, composer, updateChangedFlags, flags2);
        return kotlin.Unit.INSTANCE;
    }
}
