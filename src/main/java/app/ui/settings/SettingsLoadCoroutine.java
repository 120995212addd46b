/*
 * This coroutine body triggers a device list refresh by handing its captured scope, devices,
 * loading and error states and API client to DevicesScreenKt.refreshDevices. The state lives in
 * the captured MutableState objects, which refreshDevices gets directly, so this coroutine keeps
 * nothing of its own. invoke runs a new instance and returns Unit.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SettingsLoadCoroutine extends SuspendLambda implements Function2 {
    public final CoroutineScope $settingsViewModel;
    public final MutableState devicesState;
    public final MutableState loadingState;
    public final ApiClient $viewModel;
    public final MutableState errorState;

    public SettingsLoadCoroutine(CoroutineScope cVar, MutableState mutableState, MutableState mutableState2, ApiClient lVar, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$settingsViewModel = cVar;
        this.devicesState = mutableState;
        this.loadingState = mutableState2;
        this.$viewModel = lVar;
        this.errorState = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SettingsLoadCoroutine(this.$settingsViewModel, this.devicesState, this.loadingState, this.$viewModel, this.errorState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingsLoadCoroutine coroutine = (SettingsLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure in the resume value is rethrown, so no refresh starts.
        kotlin.ResultKt.throwOnFailure(obj);
        // The argument order differs from the constructor: the error state comes before the client
        // here, but after it in the constructor.
        DevicesScreenKt.refreshDevices(this.$settingsViewModel, this.devicesState, this.loadingState, this.errorState, this.$viewModel);
        return Unit.INSTANCE;
    }
}
