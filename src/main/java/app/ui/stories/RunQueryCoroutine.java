package app.ui.stories;

import android.support.v4.media.session.CoroutineResults;

import app.api.ApiClient;
import app.core.Failure;
import app.core.UnitValue;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.scope.CoroutineScope;
import coroutines.internal.CoroutineSingletons;

/**
 * Asks the API client whether the account is premium. An exception from isPremium becomes false
 * instead of propagating.
 */
public final class RunQueryCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final ApiClient $apiClient;

    public RunQueryCoroutine(ApiClient apiClient, Continuation completion) {
        super(2, completion);
        this.$apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        RunQueryCoroutine result = new RunQueryCoroutine(this.$apiClient, completion);
        result.scope = receiver;
        return result;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((RunQueryCoroutine)this.create(receiver, (Continuation)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineResults.rethrowIfFailed(value);
        CoroutineScope scope = (CoroutineScope)this.scope;

        Object premium;
        try {
            premium = this.$apiClient.isPremium();
        } catch (Throwable failure) {
            premium = CoroutineResults.wrapFailure(failure);
        }

        // Only a Failure is replaced by FALSE; a successful value is returned exactly as isPremium
        // gave it.
        Boolean fallback = Boolean.FALSE;
        if (premium instanceof Failure) {
            premium = fallback;
        }

        return premium;
    }
}
