/*
 * A coroutine body that returns the sticker catalog from the captured ApiClient in one step,
 * without suspending; create binds a fresh instance sharing the same ApiClient to the given
 * continuation.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;

public final class SuspendLoadCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;

    public SuspendLoadCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendLoadCoroutine(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke passes kotlin.Unit as the start value and returns whatever invokeSuspend returns.
        return ((SuspendLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resume value carries a failure, so the catalog is
        // requested only after a successful resume.
        ResultKt.throwOnFailure(obj);
        // Exceptions thrown by getStickerCatalog propagate out of invokeSuspend.
        return this.$repository.getStickerCatalog();
    }
}
