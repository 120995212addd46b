package app.ui.nav;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import app.api.ApiClient;

import java.util.List;

/**
 * Hands a pending route to ChatAppKt.onRouteChanged along with the captured controller, states and
 * callbacks, calling onConsumed first.
 */
public final class ScreenActionSuspend extends I2.j implements P2.e_2 {

    public final String route;

    public final P2.a_2 onConsumed;

    public final NavHostController navController;

    public final List users;

    public final a3.C_2 scope;

    public final MutableState chatState;

    public final MutableState profileState;

    public final MutableState searchState;

    public final MutableState dialogState;

    public final MutableIntState selectedTabState;

    public final MutableState callState;

    public final P2.a_2 onNavigated;

    public final P2.e_2 onOpenMessage;

    public final ApiClient apiClient;

    public final MutableState pendingState;

    public ScreenActionSuspend(String route, P2.a_2 onConsumed, NavHostController navController, List users, a3.C_2 scope, MutableState chatState, MutableState profileState, MutableState searchState, MutableState dialogState, MutableIntState selectedTabState, MutableState callState, P2.a_2 onNavigated, P2.e_2 onOpenMessage, ApiClient apiClient, MutableState pendingState, G2.d_2 continuation) {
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
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        ApiClient apiClient = this.apiClient;
        MutableState pendingState = this.pendingState;
        return new ScreenActionSuspend(this.route, this.onConsumed, this.navController, this.users, this.scope, this.chatState, this.profileState, this.searchState, this.dialogState, this.selectedTabState, this.callState, this.onNavigated, this.onOpenMessage, apiClient, pendingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend's return value is discarded, and invoke always returns C2.B_2.a.
        ScreenActionSuspend continuation = (ScreenActionSuspend) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unitValue = C2.B_2.a;
        continuation.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        String route = this.route;
        // A null route becomes "", so null and empty follow one path. Only a value that h0 does
        // not stop reaches onConsumed and onRouteChanged.
        String str = route != null ? Y2.k_2.F0(route).toString() : null;
        if (str == null) {
            str = "";
        }
        if (Y2.k_2.h0(str)) {
            return C2.B_2.a;
        }
        // onConsumed runs before onRouteChanged. If routing throws, the route is still cleared
        // from whatever onConsumed clears.
        this.onConsumed.invoke();
        // The arguments are positional and several share the MutableState type, so their order
        // must match onRouteChanged. The trailing false, null and 49152 are passed as given, and
        // str is the F0 output.
        ChatAppKt.onRouteChanged(this.navController, this.users, this.scope, this.chatState, this.profileState, this.searchState, this.dialogState, this.selectedTabState, this.callState, this.onNavigated, this.onOpenMessage, this.apiClient, this.pendingState, str, false, null, 49152);
        return C2.B_2.a;
    }
}
