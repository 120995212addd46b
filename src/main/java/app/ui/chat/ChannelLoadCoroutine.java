/*
 * Runs one markMessagesRead request for a stored query as a coroutine body that finishes on its
 * first step. create copies the query and repository into a fresh instance for each start. invoke
 * runs that instance's invokeSuspend at once, so the request runs on the thread that calls invoke.
 */
package app.ui.chat;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Suspend block that calls markMessagesRead with the captured query and returns without
 * suspending. A kotlin.Result.Failure result becomes an empty map.
 */
public final class ChannelLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the receiver value. invokeSuspend casts it to CoroutineScope, so any other
     * value fails there with ClassCastException.
     */
    public Object scope;
    public final ApiClient repository;
    public final String query;

    public ChannelLoadCoroutine(Continuation completion, String query, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ApiClient repository = this.repository;
        ChannelLoadCoroutine c = new ChannelLoadCoroutine(completion, query, repository);
        c.scope = value;
        return c;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((ChannelLoadCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // On the first step the argument is Unit, so this passes. A Result.Failure argument would
        // be rethrown before the request is made.
        ResultKt.throwOnFailure(o);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        String query = this.query;
        Object result;
        // Every Throwable from the request is caught here, CancellationException and Error
        // included, so none of them leaves this method.
        try {
            result = repository.markMessagesRead(query);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        EmptyMap emptyMap = EmptyMap.INSTANCE;
        // Only a kotlin.Result.Failure result is replaced by kotlin.collections.EmptyMap. Any other value, including null, is
        // returned as it is.
        return result instanceof Result.Failure ? emptyMap : result;
    }
}
