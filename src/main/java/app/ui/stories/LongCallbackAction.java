/*
 * Defers a call to callback with the stored long, boxing the value when invoked, and returns the
 * shared unit value.
 */
package app.ui.stories;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LongCallbackAction implements Function0 {
    public final Function1 callback;
    public final long value;

    public LongCallbackAction(Function1 callback, long value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        callback.invoke(value);
        return UnitValue.INSTANCE;
    }
}
