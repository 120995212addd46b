/*
 * Replays a SeriesListStreakBadge call with the captured streak count, active flag and modifier;
 * either switch branch passes $changed with bit 0 set through updateChangedFlags and $changed1 as
 * stored, and the Integer argument is unboxed and otherwise unused.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class SeriesListStreakBadgeComposable implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final int $changed;
    public final int $changed1;
    public final boolean isActive;
    public final Modifier modifier;
    public final int streak;

    /**
     * Parameters run streak, isActive, modifier, then $changed, $changed1 and variant; four of
     * them are ints, so streak and the flag words can be swapped without a compile error.
     */
    public SeriesListStreakBadgeComposable(int i, boolean z, Modifier modifier, int i6, int i7, int i8) {
        this.variant = i8;
        this.streak = i;
        this.isActive = z;
        this.modifier = modifier;
        this.$changed = i6;
        this.$changed1 = i7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing with 1 turns 0 into 1 and 6 into 7 before updateChangedFlags.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                Modifier modifier = this.modifier;
                SeriesChatUi.SeriesListStreakBadge(this.streak, this.isActive, modifier, composer, iUpdateChangedFlags, this.$changed1);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                SeriesChatUi.SeriesListStreakBadge(this.streak, this.isActive, this.modifier, composer2, iUpdateChangedFlags2, this.$changed1);
                break;
        }
        return Unit.INSTANCE;
    }
}
