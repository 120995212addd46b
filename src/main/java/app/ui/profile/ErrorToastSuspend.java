/*
 * Coroutine body that reports a load error through ProfileCache.showErrorIfOnline. The message
 * comes from the error when it is a MessageException with a non-null message, and otherwise from a
 * fixed fallback text. invoke builds a fresh copy for the continuation, runs it and always returns
 * Unit.
 */
package app.ui.profile;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.MessageException;
import app.chat.ProfileCache;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ErrorToastSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Throwable error;

    public ErrorToastSuspend(Context context, Throwable th, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.error = th;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ErrorToastSuspend(this.context, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ErrorToastSuspend errorToastSuspend = (ErrorToastSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        errorToastSuspend.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable th = this.error;
        // Any other throwable type falls through to the fallback text, and so does a
        // MessageException with a null message. For example, an IOException never supplies its own
        // message here.
        MessageException messageException = th instanceof MessageException ? (MessageException) th : null;
        String message = messageException != null ? messageException.getMessage() : null;
        if (message == null) {
            message = "Не удалось загрузить истории";
        }
        // The original error is passed along with the chosen text.
        ProfileCache.showErrorIfOnline(this.context, this.error, message);
        return UnitValue.INSTANCE;
    }
}
