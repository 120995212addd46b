/*
 * Coroutine body that reports a failed pin change: it picks a message text from the captured error
 * and hands it, with the error and context, to the profile cache's online-only error display. It
 * has no suspension point and returns Unit after one pass.
 */
package app.ui.profile;

import android.content.Context;

import app.api.MessageException;
import app.chat.ProfileCache;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Throwable error;

    public ErrorReportCoroutine(Context context, Throwable error, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.error = error;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ErrorReportCoroutine(this.context, this.error, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ErrorReportCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;


        kotlin.ResultKt.throwOnFailure(result);
        Throwable error = this.error;
        // Only a MessageException contributes its own text; any other throwable, or one whose
        // message is null, falls back to the fixed text below.
        MessageException messageError = error instanceof MessageException ? (MessageException) error : null;
        String message;
        if (messageError == null || (message = messageError.getMessage()) == null) {
            message = "Не удалось изменить закрепление";
        }
        // The original error is passed along unchanged beside the chosen text.
        ProfileCache.showErrorIfOnline(this.context, error, message);
        return Unit.INSTANCE;
    }
}
