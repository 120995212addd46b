/*
 * Suspend block whose result is the highlight list for $profileId from the static
 * ApiClient.getHighlights. create stores its first argument, the scope passed by invoke, in the
 * result field before invokeSuspend runs. The call's outcome is wrapped as either the value or a
 * kotlin.Result failure.
 */
package app.ui.profile;

import app.api.ApiClient;

// Loads the highlights; a failed call yields an empty list
public final class SafeCallCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;
    public final int $profileId;
    /**
     * This field holds the value given to create, which invokeSuspend reads as the launching
     * scope.
     */
    public Object result;

    public SafeCallCoroutine(ApiClient repository, int profileId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$repository = repository;
        this.$profileId = profileId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        SafeCallCoroutine coroutine = new SafeCallCoroutine(this.$repository, this.$profileId, completion);
        coroutine.result = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SafeCallCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object result;
        // throwOnFailure rethrows before the call if the block was resumed with a failure, and
        // that case is not turned into an empty list.
        kotlin.ResultKt.throwOnFailure($result);
        kotlinx.coroutines.CoroutineScope $this$launch = (kotlinx.coroutines.CoroutineScope) this.result;
        ApiClient apiClient = this.$repository;
        int profileId = this.$profileId;
        try {
            result = ApiClient.getHighlights(apiClient, profileId);
        } catch (Throwable error) {
            result = kotlin.ResultKt.createFailure(error);
        }
        Object emptyList = kotlin.collections.EmptyList.INSTANCE;
        // Only a kotlin.Result.Failure result is replaced by kotlin.collections.EmptyList.INSTANCE. Any other result is returned exactly as
        // the call produced it.
        if (result instanceof kotlin.Result.Failure) {
            result = emptyList;
        }
        return result;
    }
}
