/*
 * Fetches the invite status for a stored page index as a coroutine body that completes on its
 * first step. It yields the repository's result as its own.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int pageIndex;

    public PageLoadCoroutine(ApiClient repository, int pageIndex, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        return new PageLoadCoroutine(repository, pageIndex, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Unlike the wrappers that return Unit, this returns the value of invokeSuspend, so the
        // caller gets the getInviteStatus result directly.
        return ((PageLoadCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // A failure thrown by getInviteStatus is not caught and leaves invoke.
        return repository.getInviteStatus(pageIndex);
    }
}
