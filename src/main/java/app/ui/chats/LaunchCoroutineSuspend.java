package app.ui.chats;

import app.api.ApiClient;

import androidx.compose.runtime.MutableState;

/**
 * Does no loading itself. It hands a new LoadChatFoldersJob to a3.E_2.t together with the captured
 * scope.
 */
public final class LaunchCoroutineSuspend extends I2.j implements P2.e_2 {
    public final a3.C_2 scope;
    public final ApiClient repository;
    public final MutableState state;

    public LaunchCoroutineSuspend(a3.C_2 scope, ApiClient repository,
            MutableState chatsLoading, G2.d_2 continuation) {
        this.scope = scope;
        this.repository = repository;
        this.state = chatsLoading;
        super(2, continuation);
    }

    @Override
    public final G2.d_2 create(Object result, G2.d_2 coroutineScope) {
        return new LaunchCoroutineSuspend(scope, repository, state, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LaunchCoroutineSuspend) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;

        android.support.v4.media.session.b_2.E(result);
        LoadChatFoldersJob loadJob = new LoadChatFoldersJob(repository, state, null);
        // The captured scope is passed along, not this coroutine's own scope, and the result of
        // the call is dropped. The state given as chatsLoading goes to the job.
        a3.E_2.t(scope, null, null, loadJob, 3);
        return C2.B_2.a;
    }
}
