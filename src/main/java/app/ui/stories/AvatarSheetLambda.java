/*
 * Re-invokes AvatarStoryOrPhotoSheet with the arguments captured at construction, as a Function2
 * of Composer and changed flags of the kind Compose stores to restart a composable group. The two
 * booleans and three callbacks pass through unchanged; only the flags are recomputed on each call.
 */
package app.ui.stories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AvatarSheetLambda implements Function2 {
    /**
     * Every kind value, 0 or otherwise, leads to the same call, so kind does not change behaviour.
     */
    public final int kind;
    public final boolean visible;
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onSelect;
    public final int changedFlags;

    public AvatarSheetLambda(boolean visible, boolean enabled, Function0 onConfirm, Function0 onDismiss, Function0 onSelect, int changedFlags, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                // The lowest bit is ORed into the captured flags before updateChangedFlags, the
                // form Compose's restart path passes back into a composable; the incoming changed
                // value is unboxed only through its cast and otherwise ignored, so it must be an
                // Integer.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarStoryOrPhotoSheetKt.AvatarStoryOrPhotoSheet(this.visible, this.enabled, this.onConfirm, this.onDismiss, this.onSelect, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarStoryOrPhotoSheetKt.AvatarStoryOrPhotoSheet(this.visible, this.enabled, this.onConfirm, this.onDismiss, this.onSelect, composer, updateChangedFlags);
                return UnitValue.INSTANCE;
            }
        }
    }
}
