package app.ui.stories;

import android.support.v4.media.session.CoroutineResults;
import app.api.ApiClient;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.Result;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import functions.Function2;
import scopes.CoroutineScope;

/**
 * Makes the same getStoryViews call for one item index as FetchItemCoroutine. The body never
 * suspends.
 */
public final class RetryItemCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final ApiClient repository;
    public final int itemIndex;

    public RetryItemCoroutine(ApiClient repository, int itemIndex, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.itemIndex = itemIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        RetryItemCoroutine coroutine = new RetryItemCoroutine(this.repository, this.itemIndex, continuation);
        // The scope is stored only here, so invokeSuspend must run on an instance built by create.
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RetryItemCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        int i = this.itemIndex;
        // Any Throwable becomes a failure inside the returned Result, so callers must check the
        // Result instead of catching.
        try {
            Object storyViews = repository.getStoryViews(i);
            outcome = storyViews;
        } catch (Throwable e) {
            outcome = CoroutineResults.createFailure(e);
        }
        Result wrapped = new Result(outcome);
        return wrapped;
    }
}
