/*
 * Applies an alias snapshot to the UI state and then removes what is stored for one user's direct
 * chat. The state change uses a compare-and-set retry loop that replaces only the aliases,
 * aliasedIds and aliasDetails fields. After that succeeds, the user's story entries are removed
 * and the view model deletes the chat keyed by that user.
 */
package app.session;

import app.chat.ContactAliasSnapshot;
import app.ui.stories.StoryStateHolder;
import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

public final class ClearChatJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ContactAliasSnapshot conversationState;
    public final int userId;
    public final AppViewModel viewModel;

    public ClearChatJob(AppViewModel appViewModel, int userId, ContactAliasSnapshot contactAliasSnapshot, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.userId = userId;
        this.conversationState = contactAliasSnapshot;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        AppViewModel appViewModel = this.viewModel;
        return new ClearChatJob(appViewModel, this.userId, this.conversationState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClearChatJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AppViewModel appViewModel = this.viewModel;
        kotlinx.coroutines.flow.MutableStateFlow stateFlow = appViewModel._uiState;
        kotlinx.coroutines.flow.MutableStateFlow flow;
        Object current;
        AppUiState state;
        ContactAliasSnapshot contactAliasSnapshot;
        Set aliasedIds;
        Map aliasDetails;
        // Retry until the new state wins the compare-and-set.
        do {
            flow = (kotlinx.coroutines.flow.MutableStateFlow) stateFlow;
            current = flow.getValue();
            state = (AppUiState) current;
            contactAliasSnapshot = this.conversationState;
            // Unlike ApplyAliasesJob, these two values are read straight from the snapshot's
            // fields, and the conversation list is carried over unchanged.
            aliasedIds = contactAliasSnapshot.aliasedIds;
            aliasDetails = contactAliasSnapshot.aliasDetails;
        } while (!flow.compareAndSet(current,
                state.copy(state.isLoading(), state.getSession(), state.getAppearance(), state.getAuthError(),
                        state.getAuthInfo(), state.isSubmitting(), state.getRequiresVerification(),
                        state.getVerificationEmail(), state.getConversations(), state.getConversationsLoading(),
                        state.getConversationsError(), state.isNetworkOnline(), state.getTypingByChat(),
                        state.getTypingPeersByChat(), contactAliasSnapshot.getAliases(), aliasedIds, aliasDetails)));
        int revision = StoryStateHolder.revision;
        int userId = this.userId;
        // Story entries are removed by user id, passed as a one-element list.
        StoryStateHolder.removeEntries(kotlin.collections.CollectionsKt.listOf(new Integer(userId)));
        // Direct chat ids are formed as "u_" plus the user id; for example, userId 42 deletes chat
        // "u_42". This runs after the state update, so the aliases are already published when the
        // chat is deleted.
        appViewModel.deleteChat("u_" + userId);
        return kotlin.Unit.INSTANCE;
    }
}
