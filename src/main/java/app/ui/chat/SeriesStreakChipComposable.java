/*
 * Replays a SeriesStreakChip call for the captured Streak with its click callback and modifier;
 * both branches of the switch on variant make the same call, with $changed ORed with 1 and run
 * through updateChangedFlags and $changed1 passed unchanged, and the method returns kotlin.Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import app.api.Streak;

public final class SeriesStreakChipComposable implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final int $changed;
    public final int $changed1;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Modifier modifier;
    /**
     * Holds the Streak passed to the constructor and is the value the chip call receives.
     */
    public final Streak series;

    /**
     * The last int becomes variant and the first two become $changed and $changed1.
     */
    public SeriesStreakChipComposable(Streak streak, kotlin.jvm.functions.Function0 function0, Modifier modifier, int i, int i2, int i6) {
        this.variant = i6;
        this.series = streak;
        this.onClick = function0;
        this.modifier = modifier;
        this.$changed = i;
        this.$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORing in 1 leaves an odd value as is, e.g. 3 stays 3, and turns an even one up
                // by one, e.g. 2 becomes 3.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                SeriesChatUi.SeriesStreakChip(this.series, this.onClick, this.modifier, composer, iUpdateChangedFlags, this.$changed1);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                SeriesChatUi.SeriesStreakChip(this.series, this.onClick, this.modifier, composer2, iUpdateChangedFlags2, this.$changed1);
                break;
        }
        return Unit.INSTANCE;
    }
}
