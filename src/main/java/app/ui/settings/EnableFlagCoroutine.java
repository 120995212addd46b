package app.ui.settings;

import androidx.compose.runtime.MutableState;

/**
 * Sets the enabled flag, then passes LoadingActionCoroutine to a3.E_2.t on the captured scope.
 */
public final class EnableFlagCoroutine extends I2.j implements P2.e_2 {
    public final P2.a_2 $completion;
    public final MutableState<Boolean> $enabled;
    public final MutableState<Boolean> $loading;
    public final a3.C_2 $scope;

    public EnableFlagCoroutine(a3.C_2 coroutineScope, MutableState<Boolean> mutableState, P2.a_2 actionCallback, MutableState<Boolean> mutableState2, G2.d_2 continuation) {
        super(2, continuation);
        this.$scope = coroutineScope;
        this.$enabled = mutableState;
        this.$completion = actionCallback;
        this.$loading = mutableState2;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        P2.a_2 actionCallback = this.$completion;
        MutableState<Boolean> mutableState = this.$loading;
        // Each call builds a fresh instance with the same captured values. Only the continuation
        // differs.
        return new EnableFlagCoroutine(this.$scope, this.$enabled, actionCallback, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnableFlagCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // The flag is set before the follow-up is handed off, so LoadingActionCoroutine receives a
        // state already holding true.
        this.$enabled.setValue(Boolean.TRUE);
        a3.E_2.t(this.$scope, null, null, new LoadingActionCoroutine(this.$completion, this.$loading, this.$enabled, null), 3);
        return C2.B_2.a;
    }
}
