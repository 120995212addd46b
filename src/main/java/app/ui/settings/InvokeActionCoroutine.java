package app.ui.settings;

/**
 * Runs the captured action inside a coroutine body.
 */
public final class InvokeActionCoroutine extends I2.j implements P2.e_2 {
    public final P2.a_2 $action;

    public InvokeActionCoroutine(P2.a_2 actionCallback, G2.d_2 continuation) {
        super(2, continuation);
        this.$action = actionCallback;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new InvokeActionCoroutine(this.$action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeActionCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // The action's own return value becomes the coroutine's result.
        return this.$action.invoke();
    }
}
