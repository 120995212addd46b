/*
 * Coroutine body that loads the profile list from ApiClient and turns any thrown error into an
 * empty list. create also saves its first argument, the scope, in L$0. invoke always goes through
 * create, so the body sees the scope of the call that started it.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;

/**
 * Loads profiles through loadProfiles(true) and maps errors to an empty list, so callers never
 * receive a kotlin.Result.Failure from this body.
 */
public final class LoadProfileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $storage;
    /**
     * Holds the CoroutineScope passed to create. It is null on an instance built only by the
     * constructor.
     */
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadProfileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The scope is read back from L$0, which depends on create having stored it first.
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        // Thrown errors are caught here. A kotlin.Result.Failure result is then replaced by kotlin.collections.EmptyList.INSTANCE
        // on return.
        try {
            result = this.$storage.loadProfiles(true);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Example: if loadProfiles throws, the caller gets EmptyList.INSTANCE. If it returns a
        // list, that same list comes back.
        return result instanceof Result.Failure ? EmptyList.INSTANCE : result;
    }
}
