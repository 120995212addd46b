/*
 * Captures the arguments of one video note bubble call so it can be repeated later through
 * Function2 with a Composer and an int. The arguments are URLs, a title, a duration, playback
 * flags and a modifier, and invoke forwards them to VideoNoteUi.VideoNoteBubble.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class VideoNoteComposable implements Function2 {
    public final String url;
    public final String title;
    public final int duration;
    public final boolean isPlaying;
    public final String thumbnailUrl;
    public final boolean isMuted;
    public final boolean isLooping;
    public final Modifier modifier;
    public final int changedFlags;
    public final int changedFlags1;

    public VideoNoteComposable(String url, String title, int duration, boolean isPlaying, String thumbnailUrl, boolean isMuted, boolean isLooping, Modifier modifier, int changedFlags, int changedFlags1) {
        this.url = url;
        this.title = title;
        this.duration = duration;
        this.isPlaying = isPlaying;
        this.thumbnailUrl = thumbnailUrl;
        this.isMuted = isMuted;
        this.isLooping = isLooping;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The int argument is unboxed and discarded. A null there throws before the bubble is
        // drawn.
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Only the first flag word gets its lowest bit set before updateChangedFlags, so 16
        // becomes 17. changedFlags1 is passed on untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        VideoNoteUi.VideoNoteBubble(url, title, duration, isPlaying, thumbnailUrl, isMuted, isLooping, modifier, composer, updateChangedFlags, changedFlags1);
        return UnitValue.INSTANCE;
    }
}
