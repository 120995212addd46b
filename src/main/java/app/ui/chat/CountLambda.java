/*
 * Coroutine body that asks the API client for the current user id and returns it boxed as an
 * Integer. It makes no suspending calls, so the result is produced in a single invokeSuspend step.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class CountLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ApiClient apiClient;

    public CountLambda(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CountLambda(this.apiClient, continuation);
    }

    /**
     * Builds a fresh instance bound to the given continuation and runs it with Unit as the resumed
     * value. Each call therefore works on its own copy, and the scope argument is not kept.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CountLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        return new Integer(this.apiClient.getUserId());
    }
}
