/*
 * Calls markMessagesRead for the stored name from inside a coroutine and returns what it gives.
 * Any throwable from that call is turned into an empty map. create copies the name and repository
 * into a new instance and stores the scope object in its scope field. invoke runs that instance's
 * body at once.
 */
package app.ui.chat;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Корутина вызова markMessagesRead по имени.
 */
public final class LoadByNameContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set only by create; an instance made straight from the constructor leaves it null.
     */
    public Object scope;
    public final ApiClient repository;
    public final String name;

    public LoadByNameContinuation(Continuation continuation, String name, ApiClient repository) {
        super(2, continuation);
        this.repository = repository;
        this.name = name;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadByNameContinuation continuation2 = new LoadByNameContinuation(continuation, this.name, this.repository);
        // Keeps the scope object passed to create on the new instance, where invokeSuspend reads
        // it.
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadByNameContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        CoroutineScope scope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        String name = this.name;

        Object result;
        try {
            // Called as a plain method; its return value, which may be null, becomes the
            // coroutine's result.
            result = repository.markMessagesRead(name);
        } catch (Throwable e) {
            // Catches every Throwable, errors as well as exceptions, and wraps it as a failure
            // value instead of letting it escape.
            result = ResultKt.createFailure(e);
        }

        // При ошибке возвращаем значение по умолчанию
        kotlin.collections.EmptyMap empty = kotlin.collections.EmptyMap.INSTANCE;
        // If markMessagesRead threw, result is a Result.Failure and the caller gets
        // EmptyMap.INSTANCE; otherwise the call's own return value passes through unchanged.
        return result instanceof Result.Failure ? empty : result;
    }
}
