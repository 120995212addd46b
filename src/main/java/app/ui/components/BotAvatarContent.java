/*
 * Replays one of four avatar composables with a stored size, content and modifier when invoked
 * with a Composer. Kinds 0 to 2 call the support, verification and sticker bot avatars in
 * AvatarBubbleKt, and any other kind calls AnimatedEmojiImageFill. The Integer argument of invoke
 * is unboxed and dropped, and the return is always Unit.
 */
package app.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.ui.chat.AnimatedEmojiLoaderKt;

/**
 * kind decides how content is cast in invoke. Kinds 0, 1 and 2 cast it to kotlin.jvm.functions.Function0, and any other value
 * casts it to String.
 */
public final class BotAvatarContent implements Function2 {

    // Selects the composable that invoke() calls; 3 renders an animated emoji.
    public final int kind;

    public final float size;

    public final Object content;

    public final Modifier modifier;

    public final int changedFlags;

    public final int defaultFlags;

    /**
     * A kind other than 0, 1 or 2 here sends an kotlin.jvm.functions.Function0 content to the String cast in invoke, which
     * throws ClassCastException.
     */
    public BotAvatarContent(float size, Function0 content, Modifier modifier, int changedFlags, int defaultFlags, int kind) {
        // Stores content as Object so the same field can hold either a Function0 or a String.
        this.kind = kind;
        this.size = size;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind at 3, which reaches the default branch and its String cast; here modifier
     * precedes size, unlike the other constructor.
     */
    public BotAvatarContent(String content, Modifier modifier, float size, int changedFlags, int defaultFlags) {
        this.kind = 3;
        this.content = content;
        this.modifier = modifier;
        this.size = size;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        switch (kind) {
            case 0: {
                // Each branch sets bit 0 of changedFlags and normalizes the mask with
                // updateChangedFlags; defaultFlags is forwarded as is.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarBubbleKt.SupportBotAvatar_Kz89ssw(this.size, (Function0)this.content, this.modifier, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            case 1: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarBubbleKt.VerificationBotAvatar_Kz89ssw(this.size, (Function0)this.content, this.modifier, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            case 2: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarBubbleKt.StickerBotAvatar_Kz89ssw(this.size, (Function0)this.content, this.modifier, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            default: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // AnimatedEmojiImageFill takes the string first, then modifier, then size, which
                // differs from the order used by the three bot avatar calls.
                AnimatedEmojiLoaderKt.AnimatedEmojiImageFill((java.lang.String)this.content, this.modifier, this.size, $composer, updatedFlags, this.defaultFlags);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
