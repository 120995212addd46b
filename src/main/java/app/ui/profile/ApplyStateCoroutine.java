/*
 * Coroutine body that finishes in one step without suspending. It captures a scope, three flags, a
 * page index, four Compose states and the API client, forwards all of them to launchGroupLoad on
 * resume, and completes with the Unit instance. create copies every captured value into a fresh
 * instance bound to the new continuation, and invoke calls create and then invokeSuspend, so each
 * run starts from the same captured values.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// Suspend block that hands the captured state over to GroupInfoScreenKt.launchGroupLoad.
public final class ApplyStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope;
    public final boolean $enabled;
    public final int $pageIndex;
    public final boolean $isLoading;
    public final boolean $isRefreshing;
    public final MutableState $loadingState;
    public final ApiClient $viewModel;
    public final MutableState $numOfGroups;
    public final MutableState storiesState;
    public final MutableState pageStates;

    /**
     * super(2, ...) declares the two-argument arity that matches Function2; the continuation is
     * what resumes the caller once the body returns.
     */
    public ApplyStateCoroutine(CoroutineScope coroutineScope, boolean z, int i, boolean z2, boolean z3, MutableState mutableState, ApiClient apiClient, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.$enabled = z;
        this.$pageIndex = i;
        this.$isLoading = z2;
        this.$isRefreshing = z3;
        this.$loadingState = mutableState;
        this.$viewModel = apiClient;
        this.$numOfGroups = mutableState2;
        this.storiesState = mutableState3;
        this.pageStates = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyStateCoroutine(this.scope, this.$enabled, this.$pageIndex, this.$isLoading, this.$isRefreshing, this.$loadingState, this.$viewModel, this.$numOfGroups, this.storiesState, this.pageStates, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts throw ClassCastException unless the arguments are a CoroutineScope and a
        // Continuation. The scope passed here is dropped by create, so the body always uses the
        // scope captured at construction.
        return ((ApplyStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure value; invoke starts it with the
        // Unit instance, so this check passes on that path.
        ResultKt.throwOnFailure(obj);
        GroupInfoScreenKt.launchGroupLoad(this.scope, this.$enabled, this.$pageIndex, this.$isLoading, this.$isRefreshing, this.$loadingState, this.$viewModel, this.$numOfGroups, this.storiesState, this.pageStates);
        return UnitValue.INSTANCE;
    }
}
