package app.ui.profile;

import app.api.ApiClient;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.coroutine.context.Continuation;
import app.async.CoroutineScope;
import app.core.Failure;
import app.core.UnitValue;
import app.collections.EmptyList;
import coroutines.internal.CoroutineSingletons;
import android.support.v4.media.session.b_2;

/**
 * Loads profiles through loadProfiles(true) and maps errors to an empty list, so callers never
 * receive a Failure from this body.
 */
public final class LoadProfileCoroutine extends SuspendLambda implements Function2 {
    public final ApiClient $storage;
    public Object L$0;

    public LoadProfileCoroutine(ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.$storage = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadProfileCoroutine loadProfileCoroutine = new LoadProfileCoroutine(this.$storage, continuation);
        loadProfileCoroutine.L$0 = obj;
        return loadProfileCoroutine;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadProfileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        // Thrown errors are caught here. A Failure result is then replaced by EmptyList.INSTANCE
        // on return.
        try {
            result = this.$storage.loadProfiles(true);
        } catch (Throwable th) {
            result = b_2.f(th);
        }
        return result instanceof Failure ? EmptyList.INSTANCE : result;
    }
}
