/*
 * A suspend lambda that decides whether a catalog load should append or start over, then launches
 * a CatalogLoadAction in the captured scope. It never suspends: it reads listState, builds the
 * action from the captured states, API client, context, network flag and page size, launches it
 * with default start, and returns unit at once. create copies every captured value into a new
 * instance bound to the given continuation, and invoke runs create and then invokeSuspend.
 */
package app.ui.gifts;

import android.content.Context;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;


import app.api.ApiClient;
import app.core.UnitValue;
import app.coroutines.SuspendLambda;

public final class GiftsEligibilityCoroutine extends SuspendLambda implements Function2 {
    public final CoroutineScope scope;
    public final Context context;
    public final MutableState loadingState;
    public final boolean hasNetwork;
    public final MutableState errorState;
    public final MutableState catalogState;
    public final ApiClient apiClient;
    public final MutableDoubleState priceState;
    public final MutableState ratingState;
    public final MutableState itemsState;
    public final MutableState titleState;
    public final MutableState sortState;
    public final MutableState filterState;
    public final int pageSize;
    public final MutableState listState;

    /**
     * super(2, ...) records an arity of two, for the scope and the continuation. The states arrive
     * in a different order from the fields: listState comes first and filterState last.
     */
    public GiftsEligibilityCoroutine(MutableState mutableState, CoroutineScope coroutineScope, Context context, boolean z, int i, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, ApiClient apiClient, MutableDoubleState mutableDoubleState, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, Continuation $completion) {
        super(2, $completion);
        this.listState = mutableState;
        this.scope = coroutineScope;
        this.context = context;
        this.hasNetwork = z;
        this.pageSize = i;
        this.loadingState = mutableState2;
        this.errorState = mutableState3;
        this.catalogState = mutableState4;
        this.apiClient = apiClient;
        this.priceState = mutableDoubleState;
        this.ratingState = mutableState5;
        this.itemsState = mutableState6;
        this.titleState = mutableState7;
        this.sortState = mutableState8;
        this.filterState = mutableState9;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        GiftsEligibilityCoroutine coroutine = new GiftsEligibilityCoroutine(this.listState, this.scope, this.context, this.hasNetwork, this.pageSize, this.loadingState, this.errorState, this.catalogState, this.apiClient, this.priceState, this.ratingState, this.itemsState, this.titleState, this.sortState, this.filterState, (Continuation) $completion);
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create is called first so that each run uses a fresh instance tied to its own
        // continuation.
        return ((GiftsEligibilityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, the failure is rethrown here before any
        // state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        List list = GiftMarketplaceUi.list;
        // loadMore is true when listState already holds items. For example, three listed gifts
        // give true (fetch the next page), and an empty list gives false (first page). listState
        // must hold a non-null List, or the cast or isEmpty throws.
        boolean loadMore$iv = !((List) this.listState.getValue()).isEmpty();
        // listState is passed in the slot after ratingState, and the trailing null leaves the
        // action without a continuation.
        CatalogLoadAction catalogLoadAction = new CatalogLoadAction(loadMore$iv, this.context, this.hasNetwork, this.pageSize, this.loadingState, this.errorState, this.catalogState, this.apiClient, this.priceState, this.ratingState, this.listState, this.itemsState, this.titleState, this.sortState, this.filterState, null);
        // launch returns immediately and the load runs as its own job in scope, so this lambda
        // finishing does not mean the load has finished.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, catalogLoadAction);
        return UnitValue.INSTANCE;
    }
}
