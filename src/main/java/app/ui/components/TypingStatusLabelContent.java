/*
 * Holds the inputs of a TypingStatusLabel_7Nue_YU call and replays it, in the constructor's
 * argument order, with the Composer passed to invoke. The names list is stored by reference, so
 * later changes to it reach the next replay.
 */
package app.ui.components;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import java.util.List;

public final class TypingStatusLabelContent implements Function2 {

    public final long startMillis;

    public final long endMillis;

    public final FontWeight fontWeight;

    public final int maxLines;

    public final String text;

    public final List names;

    public final boolean enabled;

    public final Modifier modifier;

    public final int changedFlags;

    public final int defaultFlags;

    /**
     * Both long times and maxLines are passed through untouched; nothing here checks that
     * startMillis comes before endMillis.
     */
    public TypingStatusLabelContent(long startMillis, long endMillis, FontWeight fontWeight, int maxLines, String text, List names, boolean enabled, Modifier modifier, int changedFlags, int defaultFlags) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.fontWeight = fontWeight;
        this.maxLines = maxLines;
        this.text = text;
        this.names = names;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        // The changed mask has bit 0 set and is normalized by updateChangedFlags; the defaults
        // mask passes through as is.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TypingIndicatorKt.TypingStatusLabel_7Nue_YU(this.startMillis, this.endMillis, this.fontWeight, this.maxLines, this.text, this.names, this.enabled, this.modifier, $composer, updatedFlags, this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
