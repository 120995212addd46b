/*
 * Runs a channel search for a pending query. The query is trimmed, and null or blank input returns
 * without effect. Otherwise onConsumed is called first, then ChatAppKt.searchChannel receives the
 * scope, tab index, controller, client and trimmed text. Each invoke makes a fresh instance
 * through create, bound to the given continuation, and returns invokeSuspend's result.
 */
package app.ui.nav;

import androidx.navigation.NavHostController;

import app.api.ApiClient;

public final class ProcessInputSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final String query;

    public final kotlin.jvm.functions.Function0 onConsumed;

    public final kotlinx.coroutines.CoroutineScope scope;

    /**
     * Forwarded to searchChannel unchanged; nothing here checks its range.
     */
    public final int tabIndex;

    public final NavHostController navController;

    public final ApiClient apiClient;

    public ProcessInputSuspend(String query, kotlin.jvm.functions.Function0 onConsumed, kotlinx.coroutines.CoroutineScope scope, int tabIndex, NavHostController navController, ApiClient apiClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.onConsumed = onConsumed;
        this.scope = scope;
        this.tabIndex = tabIndex;
        this.navController = navController;
        this.apiClient = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        NavHostController navHostController = this.navController;
        ApiClient apiClient = this.apiClient;
        return new ProcessInputSuspend(this.query, this.onConsumed, this.scope, this.tabIndex, navHostController, apiClient, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProcessInputSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String query = this.query;
        // Example: "  news " becomes "news", while null becomes "" and returns at the blank check.
        String string = query != null ? kotlin.text.StringsKt.trim(query).toString() : null;
        if (string == null) {
            string = "";
        }
        if (kotlin.text.StringsKt.isBlank(string)) {
            return kotlin.Unit.INSTANCE;
        }
        // Called before searchChannel, so it has already run if the search throws.
        this.onConsumed.invoke();
        ChatAppKt.searchChannel(this.scope, this.tabIndex, this.navController, this.apiClient, string);
        return kotlin.Unit.INSTANCE;
    }
}
