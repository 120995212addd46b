/*
 * Re-runs one of two animated emoji composables with the source, size, modifier, enabled flag,
 * changed flags and defaults mask captured at construction. Variant 0 calls
 * AnimatedEmojiLoaderKt.recomposeAnimatedEmojiGif, and any other value calls
 * reinvokeAnimatedEmojiGif. The composer's own changed argument is not used.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class DispatchingTextContent implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final String source;

    public final float size;

    public final Modifier modifier;

    public final boolean enabled;

    public final int changed;

    /**
     * Passed through unchanged to whichever of the two functions runs, together with the stored
     * changed flags.
     */
    public final int defaults;

    public DispatchingTextContent(String source, float size, Modifier modifier, boolean enabled, int changed, int defaults, int variant) {
        this.variant = variant;
        this.source = source;
        this.size = size;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                AnimatedEmojiLoaderKt.recomposeAnimatedEmojiGif(this.source, this.size, this.modifier, this.enabled, composer, this.changed, this.defaults);
                break;
            default:
                Composer composer2 = (Composer) composerArg;
                AnimatedEmojiLoaderKt.reinvokeAnimatedEmojiGif(this.source, this.size, this.modifier, this.enabled, composer2, this.changed, this.defaults);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
