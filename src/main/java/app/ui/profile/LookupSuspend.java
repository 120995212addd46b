/*
 * Coroutine body that builds a QR bitmap from the captured text and returns it, or returns null
 * when creation fails. create stores its scope argument in the new copy's scope field, and invoke
 * then runs that copy with Unit.
 */
package app.ui.profile;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LookupSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, so it is null on an instance made directly with the constructor.
     */
    public Object scope;
    public final String text;

    public LookupSuspend(String str, Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LookupSuspend lookupSuspend = new LookupSuspend(this.text, continuation);
        lookupSuspend.scope = obj;
        return lookupSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LookupSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Any throwable from createQrBitmap is caught and turned into a value. A kotlin.Result.Failure then maps
        // to null below.
        try {
            obj = QrCodeGenerator.createQrBitmap(0, 2, this.text);
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        // If createQrBitmap throws, the caller receives null instead of the exception, so callers
        // must handle a null bitmap.
        if (obj instanceof Result.Failure) {
            return null;
        }
        return obj;
    }
}
