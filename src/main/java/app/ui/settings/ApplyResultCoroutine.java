/*
 * Once a login QR payload is available, this coroutine body publishes it to Compose state and then
 * signals completion. create copies every captured value into a new instance bound to the given
 * continuation. invoke runs that instance's body at once and returns Unit. When the payload is
 * null, neither state changes and the done callback is not called.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableState;

import app.ui.chat.LoginQrPayload;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyResultCoroutine extends SuspendLambda implements Function2 {
    public final LoginQrPayload $result;
    public final Function0 $onDone;
    public final MutableState $successPayload$delegate;
    public final MutableState $showSuccess$delegate;

    public ApplyResultCoroutine(LoginQrPayload loginQrPayload, Function0 pVar, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$result = loginQrPayload;
        this.$onDone = pVar;
        this.$successPayload$delegate = mutableState;
        this.$showSuccess$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyResultCoroutine(this.$result, this.$onDone, this.$successPayload$delegate, this.$showSuccess$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyResultCoroutine coroutine = (ApplyResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure, so a failed resume never reaches the
        // state writes.
        kotlin.ResultKt.throwOnFailure(obj);
        Unit unitValue = Unit.INSTANCE;
        LoginQrPayload payload = this.$result;
        if (payload == null) {
            return unitValue;
        }
        int flags = DevicesScreenKt.stableFlags;
        // The payload is stored before the show flag is set, and both writes come before onDone
        // runs, so the callback never sees the flag without its payload.
        this.$successPayload$delegate.setValue(payload);
        this.$showSuccess$delegate.setValue(Boolean.TRUE);
        this.$onDone.invoke();
        return unitValue;
    }
}
