/*
 * Fetches a single highlight inside a suspend lambda. invoke uses create to make a new instance,
 * stores the receiver as scope on it, and then calls invokeSuspend directly, so the fetch runs
 * during the invoking call. The outcome is passed through ResultKt and then ResultBoxKt.boxResult
 * before it is returned.
 */
package app.ui.stories;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Fetches the highlight at $index and always returns a kotlin.Result. A thrown exception is stored
 * inside it as a failure instead of propagating.
 */
public final class IndexedCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver stored by create. invokeSuspend casts it to CoroutineScope, so a receiver that is
     * not a scope fails there.
     */
    public Object scope;
    public final ApiClient $apiClient;
    public final int $index;

    public IndexedCallCoroutine(ApiClient apiClient, int index, Continuation completion) {
        super(2, completion);
        this.$apiClient = apiClient;
        this.$index = index;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        IndexedCallCoroutine result = new IndexedCallCoroutine(this.$apiClient, this.$index, completion);
        result.scope = receiver;
        return result;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((IndexedCallCoroutine)this.create(receiver, (Continuation)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown here, before the API is called, so
        // it is not captured into the returned result.
        ResultKt.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope)this.scope;

        Object highlight;
        try {
            highlight = this.$apiClient.getHighlight(this.$index);
        } catch (Throwable failure) {
            // Throwable is caught, so errors as well as exceptions become the failure value.
            highlight = ResultKt.createFailure(failure);
        }

        // Callers must unwrap the kotlin.Result rather than cast it to the highlight type.
        return app.ui.stories.ResultBoxKt.boxResult(highlight);
    }
}
