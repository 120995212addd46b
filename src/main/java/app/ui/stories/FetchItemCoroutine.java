/*
 * Fetches the views for one story index through getStoryViews on the captured ApiClient and
 * returns the outcome passed through ResultBoxKt.boxResult. Each invoke builds a fresh instance
 * from this one via create, storing the scope it is given. It then runs invokeSuspend once with
 * UnitValue.INSTANCE, which contains no suspension point. RetryItemCoroutine performs the
 * identical call and wrapping.
 */
package app.ui.stories;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class FetchItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // The copy carries the same repository and itemIndex, so re-running this coroutine repeats
        // the request for the same index.
        FetchItemCoroutine coroutine = new FetchItemCoroutine(this.repository, this.itemIndex, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchItemCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        int i = this.itemIndex;
        // Exceptions from getStoryViews are caught and stored as a failure inside the returned
        // kotlin.Result, so callers must inspect the kotlin.Result rather than rely on a throw.
        try {
            Object storyViews = repository.getStoryViews(i);
            // On success outcome is exactly the object getStoryViews returned, null included; on
            // failure it is the value createFailure builds from the Throwable.
            outcome = storyViews;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        Object wrapped = ResultBoxKt.boxResult(outcome);
        return wrapped;
    }
}
