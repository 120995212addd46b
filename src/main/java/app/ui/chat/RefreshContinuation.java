/*
 * Coroutine wrapper that calls repository.loadStickerPacks and returns its result. create gives a
 * new instance bound to the new continuation, and invoke runs it straight away. Nothing is caught,
 * so a thrown error reaches whoever started the coroutine.
 */
package app.ui.chat;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина загрузки наборов стикеров.
 */
public final class RefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient repository;

    public RefreshContinuation(ApiClient repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope object is not kept, because the body does not use it.
        return new RefreshContinuation(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RefreshContinuation) create((CoroutineScope) p1, (Continuation) p2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The return value is handed back unchanged as the coroutine's result.
        return this.repository.loadStickerPacks();
    }
}
