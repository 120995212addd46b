package app.ui.stories;

import android.support.v4.media.session.CoroutineResults;

import app.api.ApiClient;
import app.core.Result2;
import app.core.UnitValue;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.scope.CoroutineScope;
import coroutines.internal.CoroutineSingletons;

/**
 * Fetches the highlight at $index and always returns a Result2. A thrown exception is stored
 * inside it as a failure instead of propagating.
 */
public final class IndexedCallCoroutine extends SuspendLambda implements Function2 {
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
        CoroutineResults.rethrowIfFailed(value);
        CoroutineScope scope = (CoroutineScope)this.scope;

        Object highlight;
        try {
            highlight = this.$apiClient.getHighlight(this.$index);
        } catch (Throwable failure) {
            highlight = CoroutineResults.wrapFailure(failure);
        }

        // Callers must unwrap the Result2 rather than cast it to the highlight type.
        return new Result2(highlight);
    }
}
