/*
 * Pairs a one-argument callback with a fixed string so that the pair can be passed where a
 * no-argument action is expected. Each kind makes the same call, handing the stored string to the
 * callback. Kind 5 returns the callback's result cast to List. Every other kind discards that
 * result and returns Unit.
 */
package app.ui.chats;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ActionThunk implements Function0 {
    // Selects which call site this shared lambda body stands for.
    public final int kind;
    public final Function1 callback;
    public final String argument;

    /**
     * The string is handed to the callback unchanged on every invoke, so a null argument reaches
     * the callback as null.
     */
    public ActionThunk(int i, String str, Function1 valueCallback) {
        this.kind = i;
        this.callback = valueCallback;
        this.argument = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 5:
                // The cast throws ClassCastException if the callback returns a non-null value that
                // is not a List. A null result passes through as null.
                return (List) this.callback.invoke(this.argument);
            case 6:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
