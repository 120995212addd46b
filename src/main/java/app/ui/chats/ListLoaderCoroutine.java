package app.ui.chats;

import app.api.ApiClient;

import java.util.List;

/**
 * Suspend block that searches users and channels for $query. It returns both lists wrapped in
 * C2.j, users first.
 */
public final class ListLoaderCoroutine extends I2.j implements P2.e_2 {
    public final String $query;
    public final ApiClient $stateHolder;
    public Object scope;

    public ListLoaderCoroutine(G2.d_2 continuation, String str, ApiClient apiClient) {
        super(2, continuation);
        this.$stateHolder = apiClient;
        this.$query = str;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ListLoaderCoroutine) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // Each launch gets a fresh instance that shares the query and client and keeps the scope
        // passed in.
        ListLoaderCoroutine $completion = new ListLoaderCoroutine(completion, $query, $stateHolder);
        $completion.scope = value;
        return $completion;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        a3.C_2 scopeVar = (a3.C_2) this.scope;
        Object users;
        try {
            // Each search catches its own failure, so a failing user search still lets the channel
            // search run.
            users = this.$stateHolder.searchUsers($query);
        } catch (Throwable th) {
            users = android.support.v4.media.session.b_2.f(th);
        }
        Object emptyList = D2.D_2.x;
        // A failed lookup falls back to an empty list.
        List listEmptyList = (List) (users instanceof C2.l_2 ? emptyList : users);
        Object channels;
        try {
            channels = this.$stateHolder.searchChannels($query);
        } catch (Throwable th2) {
            channels = android.support.v4.media.session.b_2.f(th2);
        }
        // This is the same empty-list fallback as for users, written with the test inverted.
        List listEmptyList2 = (List) (!(channels instanceof C2.l_2) ? channels : emptyList);
        return new C2.j(listEmptyList, listEmptyList2);
    }
}
