/*
 * A suspend lambda that asks ApiClient whether the account is premium and turns any exception into
 * false. create stores the coroutine scope on the new instance, and invokeSuspend reads it back
 * before the call.
 */
package app.ui.nav;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SafeCall extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; a SafeCall built straight from the constructor leaves it null.
     */
    public Object scope;
    public final ApiClient client;

    public SafeCall(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.client = apiClient;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        SafeCall call = new SafeCall(this.client, continuation);
        call.scope = object;
        return call;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        // The result is whatever invokeSuspend yields: the isPremium value or false.
        return ((SafeCall) this.create((CoroutineScope) object, (Continuation) object1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result handed in on resume is rethrown here, before the catch below can turn
        // anything into false.
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            object = this.client.isPremium();
        } catch (Throwable f) {
            // Every Throwable, Errors included, is wrapped as a Result.Failure so the single
            // instanceof check below handles it.
            object = ResultKt.createFailure(f);
        }
        // Any failure is reported as "false"
        Boolean bl = Boolean.FALSE;
        // Any non-kotlin.Result.Failure result from isPremium is returned unchanged.
        if (object instanceof Result.Failure) {
            object = bl;
        }
        return object;
    }
}
