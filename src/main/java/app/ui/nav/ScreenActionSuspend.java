/*
 * Applies a pending route string. It is trimmed, and null or blank input returns at once.
 * Otherwise onConsumed runs, then ChatAppKt.onRouteChanged receives the controller, user list,
 * scope, five screen states, the selected-tab state, two callbacks, the client, pendingState and
 * the trimmed route. The state holders are passed by reference, so anything onRouteChanged writes
 * to them is seen by whoever else holds them.
 */
package app.ui.nav;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import app.api.ApiClient;

import java.util.List;

public final class ScreenActionSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final String route;

    public final kotlin.jvm.functions.Function0 onConsumed;

    public final NavHostController navController;

    public final List users;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final MutableState chatState;

    public final MutableState profileState;

    public final MutableState searchState;

    public final MutableState dialogState;

    public final MutableIntState selectedTabState;

    public final MutableState callState;

    public final kotlin.jvm.functions.Function0 onNavigated;

    public final kotlin.jvm.functions.Function2 onOpenMessage;

    public final ApiClient apiClient;

    /**
     * Passed to onRouteChanged after the client and before the route string, apart from the five
     * screen states.
     */
    public final MutableState pendingState;

    public ScreenActionSuspend(String route, kotlin.jvm.functions.Function0 onConsumed, NavHostController navController, List users, kotlinx.coroutines.CoroutineScope scope, MutableState chatState, MutableState profileState, MutableState searchState, MutableState dialogState, MutableIntState selectedTabState, MutableState callState, kotlin.jvm.functions.Function0 onNavigated, kotlin.jvm.functions.Function2 onOpenMessage, ApiClient apiClient, MutableState pendingState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.route = route;
        this.onConsumed = onConsumed;
        this.navController = navController;
        this.users = users;
        this.scope = scope;
        this.chatState = chatState;
        this.profileState = profileState;
        this.searchState = searchState;
        this.dialogState = dialogState;
        this.selectedTabState = selectedTabState;
        this.callState = callState;
        this.onNavigated = onNavigated;
        this.onOpenMessage = onOpenMessage;
        this.apiClient = apiClient;
        this.pendingState = pendingState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ApiClient apiClient = this.apiClient;
        MutableState pendingState = this.pendingState;
        // create rebuilds the lambda from every captured value plus the new continuation. A field
        // added to the class must also be added here and to the constructor, or it is lost on each
        // invoke.
        return new ScreenActionSuspend(this.route, this.onConsumed, this.navController, this.users, this.scope, this.chatState, this.profileState, this.searchState, this.dialogState, this.selectedTabState, this.callState, this.onNavigated, this.onOpenMessage, apiClient, pendingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend's return value is discarded, and invoke always returns kotlin.Unit.INSTANCE.
        ScreenActionSuspend continuation = (ScreenActionSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String route = this.route;
        // For example, " chat/5 " becomes "chat/5", while a null route becomes "" and ends at the
        // blank check.
        String str = route != null ? kotlin.text.StringsKt.trim(route).toString() : null;
        if (str == null) {
            str = "";
        }
        if (kotlin.text.StringsKt.isBlank(str)) {
            return kotlin.Unit.INSTANCE;
        }
        // Runs before onRouteChanged, so the route counts as consumed even if the route handling
        // throws.
        this.onConsumed.invoke();
        // The last three arguments are false, null and 49152, passed as given after the route;
        // onRouteChanged takes all of these by position.
        ChatAppKt.onRouteChanged(this.navController, this.users, this.scope, this.chatState, this.profileState, this.searchState, this.dialogState, this.selectedTabState, this.callState, this.onNavigated, this.onOpenMessage, this.apiClient, this.pendingState, str, false, null, 49152);
        return kotlin.Unit.INSTANCE;
    }
}
