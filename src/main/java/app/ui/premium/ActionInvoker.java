/*
 * Wraps a one-argument callback and a UserHit into a no-argument function, so that calling
 * invoke() hands the stored hit to the callback and returns Unit; every kind value ends in that
 * same call.
 */
package app.ui.premium;

import app.api.UserHit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker implements Function0 {
    public final int kind;
    public final Function1 action;
    public final UserHit argument;

    public ActionInvoker(Function1 onSelect, UserHit hit, int i) {
        this.kind = i;
        this.action = onSelect;
        this.argument = hit;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
