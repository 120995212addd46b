/*
 * Redraws one permission toggle row through GroupEditScreenKt.permissionToggleRow, passing the
 * icon, label, checked and enabled values and the toggle callback captured at construction. All
 * captured values are final, so a changed checked state needs a new instance. The incoming
 * composer is the only thing taken from the call.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ToggleItemLambda implements kotlin.jvm.functions.Function2 {
    public final ImageVector icon;
    public final String label;
    public final boolean checked;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onToggle;
    public final int flags;
    public final int extraFlags;

    public ToggleItemLambda(ImageVector icon, String label, boolean checked, boolean enabled, kotlin.jvm.functions.Function1 onToggle, int flags, int extraFlags) {
        this.icon = icon;
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // flags are forwarded with the force bit set, and changedArg is discarded.
        GroupEditScreenKt.permissionToggleRow(this.icon, this.label, this.checked, this.enabled, this.onToggle, composer, this.flags | 1, this.extraFlags);
        return kotlin.Unit.INSTANCE;
    }
}
