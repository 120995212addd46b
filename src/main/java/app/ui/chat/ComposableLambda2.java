/*
 * Deferred call that, given a composer, draws IconButtonComposable.Spacer with the stored color,
 * modifier and flag ints. It ignores the second invoke argument and always returns Unit.
 */
package app.ui.chat;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.core.UnitValue;

public final class ComposableLambda2 implements Function2 {

    public final int changed;

    public final long color;

    public final Modifier modifier;

    public final int defaults;

    public ComposableLambda2(long color, Modifier modifier, int changed, int defaults) {
        this.color = color;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        IconButtonComposable.Spacer(this.color, this.modifier, (Composer) composerArg, this.changed, this.defaults);
        return UnitValue.INSTANCE;
    }
}
