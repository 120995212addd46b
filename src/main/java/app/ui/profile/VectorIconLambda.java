/*
 * Redraws one action row by passing the captured icon, label, two colour longs, icon content and
 * click callback to GroupEditScreenKt.editActionRow. The incoming change mask is unboxed and
 * dropped. flags and extraFlags reach the row exactly as stored, with no bit added and no
 * updateChangedFlags step.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class VectorIconLambda implements kotlin.jvm.functions.Function2 {
    public final ImageVector icon;
    public final String label;
    public final long tint;
    public final long secondaryTint;
    public final kotlin.jvm.functions.Function2 iconContent;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int flags;
    public final int extraFlags;

    public VectorIconLambda(ImageVector icon, String label, long tint, long secondaryTint, kotlin.jvm.functions.Function2 iconContent, kotlin.jvm.functions.Function0 onClick, int flags, int extraFlags) {
        this.icon = icon;
        this.label = label;
        this.tint = tint;
        this.secondaryTint = secondaryTint;
        this.iconContent = iconContent;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        GroupEditScreenKt.editActionRow(this.icon, this.label, this.tint, this.secondaryTint, this.iconContent, this.onClick, composer, this.flags, this.extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
