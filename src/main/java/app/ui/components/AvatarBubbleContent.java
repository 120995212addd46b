/*
 * Captures every argument of one AvatarBubble call so Compose can replay that call later. invoke
 * receives a Composer and an Integer, ignores the Integer's value, and forwards the ten stored
 * values plus the composer and both masks to AvatarBubbleKt.AvatarBubble_tEV47LM, returning Unit.
 */
package app.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AvatarBubbleContent implements Function2 {

    public final String avatarUrl;

    public final long durationMs;

    public final float progress;

    public final boolean isMine;

    public final String text;

    public final int colorIndex;

    public final String caption;

    public final float size;

    public final boolean isHighlighted;

    public final Function0 content;

    public final int changedFlags;

    public final int defaultFlags;

    public AvatarBubbleContent(String avatarUrl, long durationMs, float progress, boolean isMine, String text, int colorIndex, String caption, float size, boolean isHighlighted, Function0 content, int changedFlags, int defaultFlags) {
        this.avatarUrl = avatarUrl;
        this.durationMs = durationMs;
        this.progress = progress;
        this.isMine = isMine;
        this.text = text;
        this.colorIndex = colorIndex;
        this.caption = caption;
        this.size = size;
        this.isHighlighted = isHighlighted;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        // p0 must be a Composer and p1 an Integer; unboxing p1 throws on null, and its value is
        // discarded.
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        // Sets bit 0 of the stored changed mask and passes it through updateChangedFlags before
        // forwarding; defaultFlags goes through unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        AvatarBubbleKt.AvatarBubble_tEV47LM(this.avatarUrl, this.durationMs, this.progress, this.isMine, this.text, this.colorIndex, this.caption, this.size, this.isHighlighted, this.content, $composer, updatedFlags, this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
