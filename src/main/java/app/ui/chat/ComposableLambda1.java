/*
 * Deferred call to one of two composables, picked by the constructor that built it. The String
 * form draws an album thumbnail and the Modifier form draws an icon button. Either way, the stored
 * enabled flag, changed and defaults go through unchanged along with the composer passed to
 * invoke.
 */
package app.ui.chat;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;

public final class ComposableLambda1 implements Function2 {

    /**
     * Set to 0 by the String constructor and to 1 by the Modifier constructor. invoke casts target
     * according to this value, so the value must always match the type stored in target.
     */
    public final int variant;

    public final Object target;

    public final boolean enabled;

    public final int changed;

    public final int defaults;

    public ComposableLambda1(boolean enabled, String text, int changed, int defaults) {
        this.variant = 0;
        this.target = text;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        int variant = this.variant;
        int changed = this.changed;
        int defaults = this.defaults;
        Object target = this.target;
        switch (variant) {
            case 0:
                String text = (String) target;
                ChatAlbum.showAlbumThumb(text, this.enabled, composer, changed, defaults);
                return UnitValue.INSTANCE;
            default:
                IconButtonComposable.IconButton(this.enabled, (Modifier) target, composer, changed, defaults);
                return UnitValue.INSTANCE;
        }
    }

    public ComposableLambda1(boolean enabled, Modifier modifier, int changed, int defaults) {
        this.variant = 1;
        this.enabled = enabled;
        this.target = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
