/*
 * Turns the stored text into a QR code by calling QrCodeGenerator.INSTANCE.createQrBitmap and
 * returns whatever that call produces as the coroutine's value. create rebinds the same text to a
 * new continuation, and invoke runs that new instance at once with UnitValue.INSTANCE.
 */
package app.ui.profile;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class SuspendCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public SuspendCallCoroutine(String text, Continuation continuation) {
        super(2, continuation);
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SuspendCallCoroutine(this.text, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuspendCallCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed Result is rethrown before any generation starts.
        kotlin.ResultKt.throwOnFailure(result);
        // The call takes no continuation, so it runs to completion inside this body without
        // suspending.
        return QrCodeGenerator.INSTANCE.createQrBitmap(this.text, 720, true);
    }

    public final String text;
}
