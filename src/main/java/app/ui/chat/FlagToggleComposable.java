/*
 * Replays one of two flag-toggle calls with the captured checked, enabled and onToggle values:
 * variant 0 selects PrimaryFlagToggle and every other variant selects SecondaryFlagToggle, each
 * getting $changed as stored.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class FlagToggleComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Set from the constructor's last int; 0 picks the primary toggle, any other value such as 1
     * or -1 the secondary one.
     */
    public final int variant;
    public final boolean checked;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final int $changed;

    public FlagToggleComposable(boolean checked, boolean enabled, kotlin.jvm.functions.Function0 onToggle, int i, int i2) {
        this.variant = i2;
        this.checked = checked;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.variant) {
            case 0:
                IconButtonComposable.PrimaryFlagToggle(this.checked, this.enabled, this.onToggle, composer, this.$changed);
                return Unit.INSTANCE;
            // Covers all non-zero variants, so no value can fall through without a call.
            default:
                IconButtonComposable.SecondaryFlagToggle(this.checked, this.enabled, this.onToggle, composer, this.$changed);
                return Unit.INSTANCE;
        }
    }
}
