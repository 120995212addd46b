/*
 * Replays StorySegmentsRingKt.StorySegmentsRing_942rkJo with the captured items, modifier, ring
 * width and reverse flag whenever it is invoked with a Composer. Both kind branches make the
 * identical call, so kind does not change the result.
 */
package app.ui.stories;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class StorySegmentsRingComposable implements Function2 {
    public final int kind;
    public final List $items;
    public final Modifier $modifier;
    public final float $ringWidth;
    public final boolean $reverseAnimation;
    /**
     * ORed with 1 on each invoke before updateChangedFlags, so a stored 0 is sent as
     * updateChangedFlags(1).
     */
    public final int $$changed;
    /**
     * Passed through unchanged as the final argument.
     */
    public final int $$default;

    public StorySegmentsRingComposable(List items, Modifier modifier, float ringWidth, boolean reverseAnimation, int changed, int defaultFlags, int kind) {
        this.kind = kind;
        this.$items = items;
        this.$modifier = modifier;
        this.$ringWidth = ringWidth;
        this.$reverseAnimation = reverseAnimation;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                StorySegmentsRingKt.StorySegmentsRing_942rkJo(this.$items, this.$modifier, this.$ringWidth, this.$reverseAnimation, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return UnitValue.INSTANCE;
            }
            // Any kind other than 0 arrives here, and the call is the same as in case 0.
            default: {
                Composer composer = (Composer)composerArg;
                ((Integer)changedArg).intValue();
                StorySegmentsRingKt.StorySegmentsRing_942rkJo(this.$items, this.$modifier, this.$ringWidth, this.$reverseAnimation, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return UnitValue.INSTANCE;
            }
        }
    }
}
