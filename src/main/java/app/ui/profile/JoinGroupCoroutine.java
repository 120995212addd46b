/*
 * All eight captured values are only carried from the constructor to create and then on into the
 * SharedMediaLoader, in the same order, and the coroutine touches no state itself. The child job
 * is launched in the captured scope field rather than in the scope passed to invoke. The body
 * returns Unit at once, without waiting for that job.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine whose body only hands a new SharedMediaLoader to kotlinx.coroutines.BuildersKt.launch and returns Unit.
 */
public final class JoinGroupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope;
    public final MutableState loading;
    public final MutableState subscription;
    public final String groupName;
    public final ApiClient repository;
    public final String username;
    public final Function1 onDone;
    public final MutableState state;

    /**
     * The trailing Continuation goes to SuspendLambda with arity 2, which matches the two-argument
     * invoke.
     */
    public JoinGroupCoroutine(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, String str, ApiClient apiClient, String str2, Function1 valueCallback, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.loading = mutableState;
        this.subscription = mutableState2;
        this.groupName = str;
        this.repository = apiClient;
        this.username = str2;
        this.onDone = valueCallback;
        this.state = mutableState3;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Builds a fresh instance with the same captured values and the new continuation; the
        // first argument is not used.
        return new JoinGroupCoroutine(this.scope, this.loading, this.subscription, this.groupName, this.repository, this.username, this.onDone, this.state, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Casts the arguments to CoroutineScope and Continuation, so other types throw
        // ClassCastException, then runs the body with Unit as the resume value.
        return ((JoinGroupCoroutine) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resume value carries a failure, before anything is launched.
        ResultKt.throwOnFailure(object);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SharedMediaLoader(this.loading, this.subscription, this.groupName, this.repository, this.username, this.onDone, this.state, null));
        return Unit.INSTANCE;
    }
}
