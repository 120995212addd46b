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
 * Loads story views for one item index. Nothing here suspends, so invokeSuspend completes on its
 * first call.
 */
public final class FetchItemCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final ApiClient repository;
    public final int itemIndex;

    public FetchItemCoroutine(ApiClient repository, int itemIndex, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.itemIndex = itemIndex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FetchItemCoroutine coroutine = new FetchItemCoroutine(this.repository, this.itemIndex, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke builds a new instance through create and starts it with Unit as the initial
        // resume value.
        return ((FetchItemCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        int i = this.itemIndex;
        // Exceptions from getStoryViews are caught and stored as a failure inside the returned
        // Result, so callers must inspect the Result rather than rely on a throw.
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
