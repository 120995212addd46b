/*
 * Holds the arguments of one animated emoji image call so that call can be repeated later through
 * Function2 with a Composer and an int. invoke forwards the stored emoji, modifier, width and
 * height to AnimatedEmojiLoaderKt.AnimatedEmojiImage_942rkJo and returns Unit.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;
import kotlin.jvm.functions.Function2;

public final class AnimatedEmojiComposable implements Function2 {
    public final String emoji;
    public final Modifier modifier;
    public final float width;
    public final float height;
    public final int changedFlags;
    public final int changedFlags1;

    public AnimatedEmojiComposable(String emoji, Modifier modifier, float width, float height, int changedFlags, int changedFlags1) {
        this.emoji = emoji;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Only the first flag word gets its lowest bit set before updateChangedFlags, so a stored
        // 4 goes in as 5. changedFlags1 is passed on untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        AnimatedEmojiLoaderKt.AnimatedEmojiImage_942rkJo(emoji, modifier, width, height, composer, updateChangedFlags, changedFlags1);
        return UnitValue.INSTANCE;
    }
}
