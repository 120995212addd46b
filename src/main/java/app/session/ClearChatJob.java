package app.session;

import app.chat.ContactAliasSnapshot;
import app.ui.stories.StoryStateHolder;
import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

/**
 * Replaces the alias snapshot in the UI state, then drops the user's story entries and deletes the
 * chat.
 */
public final class ClearChatJob extends I2.j implements P2.e_2 {
    public final ContactAliasSnapshot conversationState;
    public final int userId;
    public final AppViewModel viewModel;

    public ClearChatJob(AppViewModel appViewModel, int userId, ContactAliasSnapshot contactAliasSnapshot, G2.d_2 completion) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.userId = userId;
        this.conversationState = contactAliasSnapshot;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        AppViewModel appViewModel = this.viewModel;
        return new ClearChatJob(appViewModel, this.userId, this.conversationState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearChatJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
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
        ContactAliasSnapshot contactAliasSnapshot;
        Set aliasedIds;
        Map aliasDetails;
        // Retry until the new state wins the compare-and-set.
        do {
            flow = (app.flow.Y_2) stateFlow;
            current = flow.getValue();
            state = (AppUiState) current;
            contactAliasSnapshot = this.conversationState;
            aliasedIds = contactAliasSnapshot.aliasedIds;
            aliasDetails = contactAliasSnapshot.aliasDetails;
        } while (!flow.i(current,
                AppUiState.copy(state, null, null, null, null, false, false, null, null, false, null, false, null,
                        null, contactAliasSnapshot.aliases, aliasedIds, aliasDetails, 16383)));
        int revision = StoryStateHolder.revision;
        int userId = this.userId;
        // Stories are removed before the chat is deleted. Both happen only after the state update
        // has won the compare-and-set.
        StoryStateHolder.removeEntries(android.support.v4.media.session.b_2.t(new Integer(userId)));
        // Same "u_" + userId key format as RefreshConversationsJob2, for example userId 7 gives
        // "u_7".
        appViewModel.deleteChat("u_" + userId);
        return C2.B_2.a;
    }
}
