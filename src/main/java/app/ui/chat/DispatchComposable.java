/*
 * Function2 wrapper that calls one of two post preview composables with the arguments it captured.
 * The kind field chooses: 0 calls updatePostPreviewBubble and any other value calls
 * updatePostPreview. Both get the same message, entries, two colors, ownership flag, alpha and
 * stored flag words.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;

import app.chat.ChatMessage;

import java.util.List;

public final class DispatchComposable implements kotlin.jvm.functions.Function2 {

    public final ChatMessage message;
    public final List entries;
    public final long colorA;
    public final long colorB;
    public final boolean isMine;
    public final float bubbleAlpha;
    public final int changedFlags;
    public final int defaultFlags;
    public final int kind;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ChannelCommentsScreenKt.updatePostPreviewBubble(message, entries, colorA, colorB, isMine, bubbleAlpha, composer, changedFlags, defaultFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                ChannelCommentsScreenKt.updatePostPreview(message, entries, colorA, colorB, isMine, bubbleAlpha, composer, changedFlags, defaultFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * kind is the last constructor argument, so passing 1 there selects updatePostPreview.
     */
    public DispatchComposable(ChatMessage chatMessage, List list, long j, long j2, boolean z, float f, int i, int i2, int i3) {
        this.kind = i3;
        this.message = chatMessage;
        this.entries = list;
        this.colorA = j;
        this.colorB = j2;
        this.isMine = z;
        this.bubbleAlpha = f;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }
}
