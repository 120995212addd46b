/*
 * This coroutine body starts the documents loader as a separate job in a captured scope instead of
 * running the load itself. The loader gets the devices, loading and error states and the API
 * client, with null as its first argument. invokeSuspend returns as soon as the launch is issued,
 * so this coroutine finishes before the load does.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchScopeCoroutine extends SuspendLambda implements Function2 {
    /**
     * This is the scope the loader is launched in. Cancelling that scope, not this coroutine,
     * cancels the load.
     */
    public final CoroutineScope $settingsViewModel;
    public final MutableState devicesState;
    public final MutableState loadingState;
    public final ApiClient $viewModel;
    public final MutableState errorState;

    public LaunchScopeCoroutine(CoroutineScope cVar, MutableState mutableState, MutableState mutableState2, ApiClient lVar, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$settingsViewModel = cVar;
        this.devicesState = mutableState;
        this.loadingState = mutableState2;
        this.$viewModel = lVar;
        this.errorState = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchScopeCoroutine(this.$settingsViewModel, this.devicesState, this.loadingState, this.$viewModel, this.errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchScopeCoroutine coroutine = (LaunchScopeCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        ApiClient lVar = this.$viewModel;
        DocumentsLoader loader = new DocumentsLoader(null, this.devicesState, this.loadingState, this.errorState, lVar);
        // launch does not wait for the loader. With CoroutineStart.DEFAULT the loader is scheduled
        // at once in the scope, under an empty added context.
        kotlinx.coroutines.BuildersKt.launch(this.$settingsViewModel, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loader);
        return Unit.INSTANCE;
    }
}
