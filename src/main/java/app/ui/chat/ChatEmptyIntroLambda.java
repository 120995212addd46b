/*
 * Holds the arguments for ChatEmptyIntroKt.ChatEmptyIntro_lmFMXvc and redraws that composable
 * whenever the runtime invokes it with a Composer. The arguments are a TwintySticker, a cancel
 * callback, loading and upload flags, a title, error text and an accent colour packed in a long.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.api.TwintySticker;

public final class ChatEmptyIntroLambda implements kotlin.jvm.functions.Function2
{
    public final TwintySticker info;
    public final boolean visible;
    public final kotlin.jvm.functions.Function1 onCancel;
    public final boolean isLoading;
    public final boolean isUploading;
    public final String title;
    public final String errorMessage;
    public final long accentColor;
    public final Modifier modifier;
    public final int flags;
    public final int flags2;

    public ChatEmptyIntroLambda(TwintySticker info, boolean visible, kotlin.jvm.functions.Function1 onCancel, boolean isLoading, boolean isUploading,
                                String title, String errorMessage, long accentColor, Modifier modifier, int flags, int flags2)
    {
        this.info = info;
        this.visible = visible;
        this.onCancel = onCancel;
        this.isLoading = isLoading;
        this.isUploading = isUploading;
        this.title = title;
        this.errorMessage = errorMessage;
        this.accentColor = accentColor;
        this.modifier = modifier;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject)
    {
        Composer composer = (Composer)composerObject;
        ((Integer)changedObject).intValue();
        // The first flag word is sent with bit 0 set and passed through
        // RecomposeScopeImplKt.updateChangedFlags, and the second goes as stored. The incoming
        // changed mask is read with intValue only, so a null or non-Integer argument throws;
        // otherwise it is ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ChatEmptyIntroKt.ChatEmptyIntro_lmFMXvc(info, visible, onCancel, isLoading, isUploading, title, errorMessage, accentColor, modifier, composer, updateChangedFlags, flags2);
        return kotlin.Unit.INSTANCE;
    }
}
