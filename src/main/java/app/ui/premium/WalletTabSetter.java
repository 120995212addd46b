/*
 * Coroutine body that switches the shared wallet tab state to WalletTab.Wallet and finishes
 * without suspending. create and invoke build a fresh instance bound to the same state for each
 * continuation, so every run writes the same value, and running it twice has the same effect as
 * running it once.
 */
package app.ui.premium;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableState;

import app.coroutines.SuspendLambda;
import app.core.UnitValue;

public final class WalletTabSetter extends SuspendLambda implements Function2 {
    public final MutableState $walletState;

    public WalletTabSetter(MutableState mutableState, Continuation completion) {
        super(2, completion);
        this.$walletState = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WalletTabSetter(this.$walletState, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((WalletTabSetter) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Resuming with a failure rethrows it and leaves the tab unchanged.
        ResultKt.throwOnFailure(value);
        RoundedCornerShape shape = TwinTopupScreenKt.roundedCornerShape;
        this.$walletState.setValue(WalletTab.Wallet);
        return UnitValue.INSTANCE;
    }
}
