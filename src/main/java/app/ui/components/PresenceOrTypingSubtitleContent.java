/*
 * Holds the inputs of a TypingIndicatorKt.PresenceOrTypingSubtitle_2KPyg4c call and replays it
 * whenever it is invoked with a Composer. The second invoke argument must be an Integer, but its
 * value is ignored, and the result is Unit. The participant list is stored by reference, so later
 * changes to it reach the next replay.
 */
package app.ui.components;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

public final class PresenceOrTypingSubtitleContent implements Function2 {

    public final String userName;

    public final boolean isOnline;

    public final long typingStartMillis;

    public final long typingDurationMillis;

    public final String subtitle;

    public final List participants;

    public final boolean showSubtitle;

    public final long lastActiveMillis;

    public final Modifier modifier;

    public final int changedFlags;

    public final int defaultFlags;

    /**
     * Parameter order matches the forwarded call, with the composer inserted before the two masks,
     * so adding a parameter means changing both places together.
     */
    public PresenceOrTypingSubtitleContent(String userName, boolean isOnline, long typingStartMillis, long typingDurationMillis, String subtitle, List participants, boolean showSubtitle, long lastActiveMillis, Modifier modifier, int changedFlags, int defaultFlags) {
        this.userName = userName;
        this.isOnline = isOnline;
        this.typingStartMillis = typingStartMillis;
        this.typingDurationMillis = typingDurationMillis;
        this.subtitle = subtitle;
        this.participants = participants;
        this.showSubtitle = showSubtitle;
        this.lastActiveMillis = lastActiveMillis;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        // Sets bit 0 of the changed mask and runs it through updateChangedFlags; the defaults mask
        // is forwarded unchanged.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TypingIndicatorKt.PresenceOrTypingSubtitle_2KPyg4c(this.userName, this.isOnline, this.typingStartMillis, this.typingDurationMillis, this.subtitle, this.participants, this.showSubtitle, this.lastActiveMillis, this.modifier, $composer, updatedFlags, this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
