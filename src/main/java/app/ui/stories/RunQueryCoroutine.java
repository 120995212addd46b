/*
 * Fetches the premium flag from ApiClient.isPremium inside a suspend lambda and turns any thrown
 * error into FALSE. create stores the receiver as scope on a fresh instance, and invoke runs
 * invokeSuspend on it straight away.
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

public final class RunQueryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receiver from create, cast to CoroutineScope in invokeSuspend.
     */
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
        // A failed resume value is rethrown here before isPremium is called, so this failure is
        // not turned into FALSE.
        ResultKt.throwOnFailure(value);
        CoroutineScope scope = (CoroutineScope)this.scope;

        Object premium;
        try {
            premium = this.$apiClient.isPremium();
        } catch (Throwable failure) {
            // Throwable is caught, so errors as well as exceptions end up as the FALSE fallback.
            premium = ResultKt.createFailure(failure);
        }

        // Only a kotlin.Result.Failure is replaced by FALSE; a successful value is returned exactly as isPremium
        // gave it.
        Boolean fallback = Boolean.FALSE;
        if (premium instanceof Result.Failure) {
            premium = fallback;
        }

        return premium;
    }
}
