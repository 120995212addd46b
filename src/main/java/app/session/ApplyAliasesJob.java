package app.session;

import app.chat.ContactAliasSnapshot;
import java.util.List;
import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

/**
 * Writes an alias snapshot into the UI state and reapplies the aliases to the current conversation
 * list.
 */
public final class ApplyAliasesJob extends I2.j implements P2.e_2 {
    public final ContactAliasSnapshot aliasState;
    public final AppViewModel viewModel;

    public ApplyAliasesJob(AppViewModel appViewModel, ContactAliasSnapshot contactAliasSnapshot, G2.d_2 completion) {
        super(2, completion);
        this.aliasState = contactAliasSnapshot;
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new ApplyAliasesJob(this.viewModel, this.aliasState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyAliasesJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        AppViewModel appViewModel = this.viewModel;
        app.flow.G_2 stateFlow = appViewModel._uiState;
        app.flow.Y_2 flow;
        Object current;
        AppUiState state;
        ContactAliasSnapshot snapshot;
        List conversations;
        Set aliasedIds;
        Map aliasDetails;
        // Retry until the new state wins the compare-and-set.
        do {
            flow = (app.flow.Y_2) stateFlow;
            current = flow.getValue();
            state = (AppUiState) current;
            // The snapshot is fixed for the job, so every retry publishes the same aliases, ids
            // and details.
            snapshot = this.aliasState;
            // This is recomputed on every retry from the state just read, so conversations written
            // by a concurrent update are not overwritten with a stale list.
            conversations = appViewModel.applyAliasesToConversations(state.conversations);
            aliasedIds = snapshot.aliasedIds;
            aliasDetails = snapshot.aliasDetails;
        } while (!flow.i(current,
                AppUiState.copy(state, null, null, null, null, false, false, null, conversations, false, null, false,
                        null, null, snapshot.aliases, aliasedIds, aliasDetails, 16127)));
        return C2.B_2.a;
    }
}
