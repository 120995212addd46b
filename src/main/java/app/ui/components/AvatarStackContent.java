/*
 * Stores the arguments of a TypingIndicatorKt.TypingAvatarStack_DzVHIIc call and replays it when
 * invoked with a Composer and an Integer, returning Unit. The list is stored by reference, so
 * changes made to it after construction show up in the next replay.
 */
package app.ui.components;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class AvatarStackContent implements Function2 {

    // Selects the branch taken in invoke(); both branches render the same stack.
    public final int kind;

    public final List item;

    public final float spacing;

    public final Modifier modifier;

    public final int changedFlags;

    public final int defaultFlags;

    public final int maxVisible;

    /**
     * Takes maxVisible third and modifier fourth, the same order the call in invoke passes them,
     * while kind comes last.
     */
    public AvatarStackContent(List item, float spacing, int maxVisible, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.item = item;
        this.spacing = spacing;
        this.maxVisible = maxVisible;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        switch (kind) {
            case 0: {
                // The changed mask gets bit 0 set and is normalized by updateChangedFlags;
                // defaultFlags is forwarded as stored.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                TypingIndicatorKt.TypingAvatarStack_DzVHIIc(this.item, this.spacing, this.maxVisible, this.modifier, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            default: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                TypingIndicatorKt.TypingAvatarStack_DzVHIIc(this.item, this.spacing, this.maxVisible, this.modifier, $composer, updatedFlags, this.defaultFlags);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
