package app.ui.nav;

import androidx.navigation.NavHostController;

import app.api.ApiClient;

/**
 * Starts a channel search for query once and calls onConsumed first.
 */
public final class ProcessInputSuspend extends I2.j implements P2.e_2 {

    public final String query;

    public final P2.a_2 onConsumed;

    public final a3.C_2 scope;

    public final int tabIndex;

    public final NavHostController navController;

    public final ApiClient apiClient;

    public ProcessInputSuspend(String query, P2.a_2 onConsumed, a3.C_2 scope, int tabIndex, NavHostController navController, ApiClient apiClient, G2.d_2 continuation) {
        super(2, continuation);
        this.query = query;
        this.onConsumed = onConsumed;
        this.scope = scope;
        this.tabIndex = tabIndex;
        this.navController = navController;
        this.apiClient = apiClient;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        NavHostController navHostController = this.navController;
        ApiClient apiClient = this.apiClient;
        return new ProcessInputSuspend(this.query, this.onConsumed, this.scope, this.tabIndex, navHostController, apiClient, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProcessInputSuspend) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        String query = this.query;
        // A null query becomes "", so null and empty take the same h0 path. If h0 returns early,
        // onConsumed is not called.
        String string = query != null ? Y2.k_2.F0(query).toString() : null;
        if (string == null) {
            string = "";
        }
        if (Y2.k_2.h0(string)) {
            return C2.B_2.a;
        }
        // onConsumed runs before searchChannel, so the query counts as consumed even if the search
        // throws.
        this.onConsumed.invoke();
        ChatAppKt.searchChannel(this.scope, this.tabIndex, this.navController, this.apiClient, string);
        return C2.B_2.a;
    }
}
