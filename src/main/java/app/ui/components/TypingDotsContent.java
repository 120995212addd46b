/*
 * Replays a TypingDots_36lltbM call with the stored timing, dot size, spacing and modifier when
 * invoked with a Composer, returning Unit and ignoring the Integer's value.
 */
package app.ui.components;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TypingDotsContent implements Function2 {

    public final long cycleMillis;

    public final float dotSize;

    public final float spacing;

    public final Modifier modifier;

    public final int changedFlags;

    public final int defaultFlags;

    /**
     * The constructor takes dotSize, modifier, cycleMillis, spacing, while invoke passes
     * cycleMillis, dotSize, spacing, modifier.
     */
    public TypingDotsContent(float dotSize, Modifier modifier, long cycleMillis, float spacing, int changedFlags, int defaultFlags) {
        this.cycleMillis = cycleMillis;
        this.dotSize = dotSize;
        this.spacing = spacing;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        // Bit 0 is set on changedFlags before updateChangedFlags; defaultFlags is unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TypingIndicatorKt.TypingDots_36lltbM(this.cycleMillis, this.dotSize, this.spacing, this.modifier, $composer, updatedFlags, this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
