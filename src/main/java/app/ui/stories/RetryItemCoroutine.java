/*
 * Repeats the story-views request for one index: getStoryViews is called on the captured ApiClient
 * with itemIndex, and the outcome is passed through ResultBoxKt.boxResult as the coroutine's
 * result. Its body matches FetchItemCoroutine step for step, so either can run the same request. A
 * fresh instance from create carries the scope, repository and index for each invoke.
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

public final class RetryItemCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // When entered through invoke the resume value is UnitValue.INSTANCE, so throwOnFailure
        // does not throw; a Result.Failure passed as the resume value would be rethrown before any
        // request.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        int i = this.itemIndex;
        // Any Throwable becomes a failure inside the returned kotlin.Result, so callers must check the
        // kotlin.Result instead of catching.
        try {
            Object storyViews = repository.getStoryViews(i);
            // A null from getStoryViews is kept as the success value; only a thrown Throwable
            // yields a failure.
            outcome = storyViews;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        Object wrapped = ResultBoxKt.boxResult(outcome);
        return wrapped;
    }
}
