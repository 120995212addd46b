/*
 * Replays one VoiceMessageBubble_km__GVM call with sixteen stored arguments, namely ids and URL,
 * duration, waveform, ownership, playback, read, edited and sending flags, progress, callback,
 * brush, color, content lambda and modifier, plus three flag words. $changed gets bit 0 set and
 * $changed1 is passed as is, each through updateChangedFlags, and $default goes through unchanged.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.Unit;

public final class VoiceMessageBubbleComposable implements kotlin.jvm.functions.Function2 {
    public final String messageId;
    public final String audioUrl;
    public final int durationSec;
    public final List waveform;
    public final boolean isMine;
    public final boolean isPlaying;
    public final String timeLabel;
    public final boolean isRead;
    public final boolean isEdited;
    public final boolean isSending;
    public final int progress;
    public final kotlin.jvm.functions.Function0 onPlayPause;
    public final Brush brush;
    /**
     * Stored as a boxed Color object rather than a raw long and handed to the call as stored.
     */
    public final Color color;
    public final kotlin.jvm.functions.Function2 content;
    public final Modifier modifier;
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * Parameters map by position; the three Strings, five booleans and five ints share types, so a
     * swap among them compiles silently.
     */
    public VoiceMessageBubbleComposable(String str, String str2, int i, List list, boolean z, boolean z2, String str3, boolean z6, boolean z7, boolean z8, int i2, kotlin.jvm.functions.Function0 function0, Brush brush, Color color, kotlin.jvm.functions.Function2 function2, Modifier modifier, int i6, int i7, int i8) {
        this.messageId = str;
        this.audioUrl = str2;
        this.durationSec = i;
        this.waveform = list;
        this.isMine = z;
        this.isPlaying = z2;
        this.timeLabel = str3;
        this.isRead = z6;
        this.isEdited = z7;
        this.isSending = z8;
        this.progress = i2;
        this.onPlayPause = function0;
        this.brush = brush;
        this.color = color;
        this.content = function2;
        this.modifier = modifier;
        this.$changed = i6;
        this.$changed1 = i7;
        this.$default = i8;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 0; e.g. stored values 0 and 0 become 1 and 0 before
        // updateChangedFlags runs on each.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int iUpdateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        VoiceMessageUi.VoiceMessageBubble_km__GVM(this.messageId, this.audioUrl, this.durationSec, this.waveform, this.isMine, this.isPlaying, this.timeLabel, this.isRead, this.isEdited, this.isSending, this.progress, this.onPlayPause, this.brush, this.color, this.content, this.modifier, composer, iUpdateChangedFlags, iUpdateChangedFlags1, this.$default);
        return Unit.INSTANCE;
    }
}
