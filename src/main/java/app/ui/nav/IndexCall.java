/*
 * A suspend lambda that fetches the topics of one group through ApiClient and returns them as the
 * coroutine's result.
 */
package app.ui.nav;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class IndexCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient client;
    /**
     * Boxed id; it is unboxed in invokeSuspend, so a null value throws NullPointerException there.
     */
    public final Integer groupId;

    public IndexCall(ApiClient apiClient, Integer n, Continuation continuation) {
        super(2, continuation);
        this.client = apiClient;
        this.groupId = n;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // The scope argument is not kept; only the client and group id carry over.
        return new IndexCall(this.client, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        // Unlike a Unit-returning lambda, the topics from getGroupTopics are passed straight back
        // to the caller.
        return ((IndexCall) this.create((CoroutineScope) object, (Continuation) object1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result handed in on resume is rethrown before the call is made.
        ResultKt.throwOnFailure(object);
        int n = this.groupId;
        return this.client.getGroupTopics(n);
    }
}
