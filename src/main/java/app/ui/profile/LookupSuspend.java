package app.ui.profile;

import android.support.v4.media.session.b_2;

import app.coroutine.context.Continuation;
import app.core.Failure;
import app.core.UnitValue;
import app.coroutines.SuspendLambda;
import functions.Function2;
import coroutines.internal.CoroutineSingletons;
import scope.CoroutineScope;

/**
 * Builds a QR bitmap for text and returns null instead of throwing when generation fails.
 */
public final class LookupSuspend extends SuspendLambda implements Function2 {
    public Object scope;
    public final String text;

    public LookupSuspend(String str, Continuation continuation) {
        super(2, continuation);
        this.text = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LookupSuspend lookupSuspend = new LookupSuspend(this.text, continuation);
        // The receiver scope is stored on each new instance so the body can read it back.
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
        b_2.E(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Any throwable from createQrBitmap is caught and turned into a value. A Failure then maps
        // to null below.
        try {
            obj = QrCodeGenerator.createQrBitmap(0, 2, this.text);
        } catch (Throwable th) {
            obj = b_2.f(th);
        }
        if (obj instanceof Failure) {
            return null;
        }
        return obj;
    }
}
