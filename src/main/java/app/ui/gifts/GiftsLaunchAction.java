/*
 * A no-argument action that starts a fresh catalog load. Each invoke launches a new
 * CatalogLoadAction in the captured scope with loadMore fixed to false, passing the context,
 * network flag, page size, API client and ten state holders. It returns unit without waiting for
 * the load.
 */
package app.ui.gifts;

import android.content.Context;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableState;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;


import app.api.ApiClient;
import app.core.UnitValue;

public final class GiftsLaunchAction implements Function0 {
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
    public final MutableState categoriesState;
    public final int pageSize;

    /**
     * The first three states are loading, error and catalog. The remaining ones follow in field
     * order, ending with categoriesState.
     */
    public GiftsLaunchAction(CoroutineScope coroutineScope, Context context, boolean z, int i, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, ApiClient apiClient, MutableDoubleState mutableDoubleState, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9) {
        this.scope = coroutineScope;
        this.context = context;
        this.hasNetwork = z;
        this.pageSize = i;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.catalogState = mutableState3;
        this.apiClient = apiClient;
        this.priceState = mutableDoubleState;
        this.ratingState = mutableState4;
        this.itemsState = mutableState5;
        this.titleState = mutableState6;
        this.sortState = mutableState7;
        this.filterState = mutableState8;
        this.categoriesState = mutableState9;
    }

    @Override
    public Object invoke() {
        // The local copies are only shorthand. The same field values reach the action.
        MutableState mutableState = this.loadingState;
        MutableState mutableState2 = this.errorState;
        MutableDoubleState mutableDoubleState = this.priceState;
        MutableState mutableState3 = this.itemsState;
        MutableState mutableState4 = this.titleState;
        MutableState mutableState5 = this.filterState;
        MutableState mutableState6 = this.categoriesState;
        // false always requests a first page, whatever is already listed.
        // GiftsEligibilityCoroutine instead derives this flag from listState. Here categoriesState
        // takes the slot after filterState, and no list state is passed.
        CatalogLoadAction catalogLoadAction = new CatalogLoadAction(false, this.context, this.hasNetwork, this.pageSize, mutableState, mutableState2, this.catalogState, this.apiClient, mutableDoubleState, this.ratingState, mutableState3, mutableState4, this.sortState, mutableState5, mutableState6, null);
        // Every call launches its own job in scope. The action keeps no handle to the job, so it
        // cannot wait for or cancel it.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, catalogLoadAction);
        return UnitValue.INSTANCE;
    }
}
