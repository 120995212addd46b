/*
 * Coroutine body that either starts a search or resets the page counter, depending on the current
 * query and loading states. When it searches, it hands the query, the captured scope, all three
 * states and the API client to IconButtonComposable.runSearch.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class SearchStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState queryState;

    public final MutableState loadingState;

    public final String query;

    /**
     * create ignores the scope passed to invoke, so this captured scope is the only one runSearch
     * receives.
     */
    public final CoroutineScope scope;

    public final MutableIntState pageState;

    public final ApiClient apiClient;

    public SearchStateLambda(MutableState queryState, MutableState loadingState, String query, CoroutineScope scope, MutableIntState pageState, ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.queryState = queryState;
        this.loadingState = loadingState;
        this.query = query;
        this.scope = scope;
        this.pageState = pageState;
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SearchStateLambda(this.queryState, this.loadingState, this.query, this.scope, this.pageState, this.apiClient, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SearchStateLambda searchStateLambda = (SearchStateLambda) create((CoroutineScope) scope, (Continuation) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        // The result of invokeSuspend is dropped and Unit is returned.
        searchStateLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The page goes back to 0 when the query state fails isQueryValid or the loading state
        // reports busy. Only a valid query with no load in progress reaches runSearch.
        if (!IconButtonComposable.isQueryValid(this.queryState) || IconButtonComposable.isBusy(this.loadingState)) {
            this.pageState.setIntValue(0);
        } else {
            IconButtonComposable.runSearch(this.query, this.scope, this.queryState, this.loadingState, this.pageState, this.apiClient);
        }
        return UnitValue.INSTANCE;
    }
}
