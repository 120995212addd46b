/*
 * Reports a failed download as a coroutine body that finishes on its first step. It passes the
 * stored context and error, with a fixed message, to ProfileCache.showErrorIfOnline. create builds
 * a fresh instance with the same context and error, and invoke runs it at once.
 */
package app.ui.chat;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.chat.ProfileCache;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DownloadFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Throwable error;

    public DownloadFailedCoroutine(Context context, Throwable error, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.error = error;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new DownloadFailedCoroutine(context, error, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Whatever invokeSuspend returns is dropped and Unit is returned instead. An exception
        // from showErrorIfOnline still passes out of invoke.
        DownloadFailedCoroutine coroutine = (DownloadFailedCoroutine) create((CoroutineScope) o, (Continuation) o1);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        Throwable error = this.error;
        ProfileCache.showErrorIfOnline(context, error, "Не удалось скачать файл");
        return UnitValue.INSTANCE;
    }
}
