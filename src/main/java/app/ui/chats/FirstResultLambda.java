/*
 * Coroutine body that runs an API search with an empty query and returns its result, or the shared
 * empty list if the call throws. invoke creates a fresh instance through create, which stores the
 * scope in L$0, and runs it at once. The body has no suspension point.
 */
package app.ui.chats;

import app.api.ApiClient;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;






public final class FirstResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $api;
    public Object L$0;

    public FirstResultLambda(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.$api = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FirstResultLambda firstResultLambda = new FirstResultLambda(this.$api, continuation);
        firstResultLambda.L$0 = obj;
        return firstResultLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // UnitValue is passed in as the resume value, so throwOnFailure has nothing to throw.
        return ((FirstResultLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        ApiClient apiClient = this.$api;
        Object createFailure;
        try {
            // Throwable is caught, so any error from search, including cancellation exceptions,
            // becomes a failure value instead of propagating.
            createFailure = apiClient.search("");
        } catch (Throwable th) {
            createFailure = ResultKt.createFailure(th);
        }
        // A failed lookup yields an empty list
        EmptyList emptyList = EmptyList.INSTANCE;
        // On success, the value that search returned is passed through unchanged.
        return createFailure instanceof Result.Failure ? emptyList : createFailure;
    }
}
