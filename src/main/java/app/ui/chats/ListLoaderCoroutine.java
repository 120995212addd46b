/*
 * Runs a user search and a channel search for one query through ApiClient and returns both
 * results. A failure in either search is replaced with an empty list, so one failed search does
 * not discard the other.
 */
package app.ui.chats;

import app.api.ApiClient;

import java.util.List;

/**
 * Suspend block that searches users and channels for $query. It returns both lists wrapped in
 * kotlin.Pair, users first.
 */
public final class ListLoaderCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $query;
    public final ApiClient $stateHolder;
    public Object scope;

    public ListLoaderCoroutine(kotlin.coroutines.Continuation continuation, String str, ApiClient apiClient) {
        super(2, continuation);
        this.$stateHolder = apiClient;
        this.$query = str;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // create makes a fresh copy bound to the scope, and invokeSuspend runs it at once with
        // kotlin.Unit.INSTANCE as the resume value.
        return ((ListLoaderCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        ListLoaderCoroutine $completion = new ListLoaderCoroutine(completion, $query, $stateHolder);
        // The launching scope is kept in the scope field, which invokeSuspend reads back first.
        $completion.scope = value;
        return $completion;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        kotlinx.coroutines.CoroutineScope scopeVar = (kotlinx.coroutines.CoroutineScope) this.scope;
        Object users;
        // Any Throwable from searchUsers is caught and wrapped with createFailure, so the error
        // never leaves this block.
        try {
            users = this.$stateHolder.searchUsers($query);
        } catch (Throwable th) {
            users = kotlin.ResultKt.createFailure(th);
        }
        Object emptyList = kotlin.collections.EmptyList.INSTANCE;
        // A failed lookup falls back to an empty list.
        List listEmptyList = (List) (users instanceof kotlin.Result.Failure ? emptyList : users);
        Object channels;
        try {
            // The channel search starts only after the user search has returned; both are plain
            // calls, so neither suspends.
            channels = this.$stateHolder.searchChannels($query);
        } catch (Throwable th2) {
            channels = kotlin.ResultKt.createFailure(th2);
        }
        // Same fallback as for users, written with the condition inverted: a failure gives
        // emptyList, and anything else is cast to List.
        List listEmptyList2 = (List) (!(channels instanceof kotlin.Result.Failure) ? channels : emptyList);
        // Users come first and channels second; for example, two users found with a failing
        // channel search returns a Pair of the two-user list and an empty list.
        return new kotlin.Pair(listEmptyList, listEmptyList2);
    }
}
