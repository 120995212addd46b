/*
 * Decides whether to start a GIF search from a set of shared Compose states and, if so, launches
 * it through StickerUiKt.launchGifSearch on the stored scope. The check runs once, on the
 * coroutine's first step. It reads the loading, query, filter and busy states in a fixed order and
 * returns early at the first failed gate. invoke always returns Unit.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SearchTriggerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState isLoading;
    public final MutableState queryState;
    public final MutableState filterState;
    public final State canSearch;
    /**
     * Holds a String, not a Boolean. invokeSuspend casts its value to String and tests it for
     * blankness.
     */
    public final MutableState hasInputText;
    public final MutableState hasFilterActive;
    public final MutableState isBusy;
    /**
     * A CoroutineScope, handed to launchGifSearch as its first argument.
     */
    public final CoroutineScope onSearch;
    public final MutableState pageIndex;
    public final ApiClient repository;
    public final MutableState lastQuery;
    public final MutableState lastFilter;

    public SearchTriggerCoroutine(MutableState isLoading, MutableState queryState, MutableState filterState, State canSearch, MutableState hasInputText, MutableState hasFilterActive, MutableState isBusy, CoroutineScope onSearch, MutableState pageIndex, ApiClient repository, MutableState lastQuery, MutableState lastFilter, Continuation completion) {
        super(2, completion);
        this.isLoading = isLoading;
        this.queryState = queryState;
        this.filterState = filterState;
        this.canSearch = canSearch;
        this.hasInputText = hasInputText;
        this.hasFilterActive = hasFilterActive;
        this.isBusy = isBusy;
        this.onSearch = onSearch;
        this.pageIndex = pageIndex;
        this.repository = repository;
        this.lastQuery = lastQuery;
        this.lastFilter = lastFilter;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState lastQuery = this.lastQuery;
        MutableState lastFilter = this.lastFilter;
        return new SearchTriggerCoroutine(isLoading, queryState, filterState, canSearch, hasInputText, hasFilterActive, isBusy, onSearch, pageIndex, repository, lastQuery, lastFilter, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        SearchTriggerCoroutine coroutine = (SearchTriggerCoroutine) create((CoroutineScope) o, (Continuation) o1);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // The loading state is unboxed, so it must hold a non-null Boolean. While it is true,
        // nothing else is read.
        boolean booleanValue = (Boolean) isLoading.getValue();
        UnitValue unit = UnitValue.INSTANCE;
        if (booleanValue) {
            return unit;
        }
        MutableState queryState = this.queryState;
        boolean queryBlank = StringsKt.isBlank((String) queryState.getValue());
        MutableState filterState = this.filterState;
        // A blank query still passes when the filter state is ChatState.Trending, compared by
        // identity. For example, query "  " with Trending continues, while "" with any other
        // filter returns.
        if (queryBlank && (ChatState) filterState.getValue() != ChatState.Trending) {
            return unit;
        }
        // All remaining gates must hold: canSearch true, the text in hasInputText not blank,
        // hasFilterActive false and isBusy false. For example, hasInputText "cats" with both flags
        // false launches the search.
        if ((Boolean) canSearch.getValue()) {
            MutableState hasInputText = this.hasInputText;
            if (!StringsKt.isBlank((String) hasInputText.getValue())) {
                MutableState hasFilterActive = this.hasFilterActive;
                if (!(Boolean) hasFilterActive.getValue()) {
                    MutableState isBusy = this.isBusy;
                    if (!(Boolean) isBusy.getValue()) {
                        // The state objects themselves are passed on, not their current values.
                        // isBusy is checked just before this call.
                        StickerUiKt.launchGifSearch(onSearch, queryState, filterState, isBusy, pageIndex, hasFilterActive, hasInputText, repository, lastQuery, lastFilter, false, null, 6144);
                    }
                }
            }
        }
        return unit;
    }
}
