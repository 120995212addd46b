/*
 * Stores an int value and changed flags and, when invoked with a Composer, forwards both to
 * TwinTopupScreenKt.showPackageStarStack; the second argument is ignored.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntComposableInvoker implements Function2 {
    public final int value;
    public final int changed;

    public IntComposableInvoker(int i, int i2) {
        super();
        this.value = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TwinTopupScreenKt.showPackageStarStack(this.value, (Composer) obj, this.changed);
        return Unit.INSTANCE;
    }
}
