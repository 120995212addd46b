/*
 * A suspend lambda that loads premium info for an id and key through ApiClient and returns the
 * loaded value as its result.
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

public final class SuspendCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient client;
    public final int id;
    public final String key;

    /**
     * The argument order (id, continuation, key, client) differs from the field order; create must
     * keep to it.
     */
    public SuspendCall(int i, Continuation continuation, String string, ApiClient apiClient) {
        super(2, continuation);
        this.client = apiClient;
        this.id = i;
        this.key = string;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // The scope argument is dropped; only id, key and client carry over to the new instance.
        return new SuspendCall(this.id, continuation, this.key, this.client);
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        // Whatever invokeSuspend returns, here the loaded premium info, is passed straight back.
        return ((SuspendCall) this.create((CoroutineScope) object, (Continuation) object1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result handed in on resume is rethrown, so loadPremiumInfo is not called.
        ResultKt.throwOnFailure(object);
        return this.client.loadPremiumInfo(this.id, this.key);
    }
}
