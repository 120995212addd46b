/*
 * Publishes a ContactAliasSnapshot into the app's UI state. It reapplies aliases to the
 * conversation list through the view model and copies the snapshot's aliases, deleted ids and
 * saved contacts into the matching state fields. The update runs as a compare-and-set loop on the
 * view model's MutableStateFlow, so concurrent writers to the same flow do not lose each other's
 * changes.
 */
package app.session;

import app.chat.ContactAliasSnapshot;
import java.util.List;
import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

public final class ApplyAliasesJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ContactAliasSnapshot aliasState;
    public final AppViewModel viewModel;

    public ApplyAliasesJob(AppViewModel appViewModel, ContactAliasSnapshot contactAliasSnapshot, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.aliasState = contactAliasSnapshot;
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ApplyAliasesJob(this.viewModel, this.aliasState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ApplyAliasesJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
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
        ContactAliasSnapshot snapshot;
        List conversations;
        Set aliasedIds;
        Map aliasDetails;
        // Retry until the new state wins the compare-and-set.
        do {
            flow = (kotlinx.coroutines.flow.MutableStateFlow) stateFlow;
            current = flow.getValue();
            state = (AppUiState) current;
            snapshot = this.aliasState;
            // The alias mapping is recomputed on each pass from the conversations of the value
            // just read, so a retry after a lost race works from the newest list and not a stale
            // one.
            conversations = appViewModel.applyAliasesToConversations(state.getConversations());
            // getDeletedIds and getSavedContacts fill the last two state slots. Every other field
            // is copied unchanged from the state read in this pass.
            aliasedIds = snapshot.getDeletedIds();
            aliasDetails = snapshot.getSavedContacts();
        } while (!flow.compareAndSet(current,
                state.copy(state.isLoading(), state.getSession(), state.getAppearance(), state.getAuthError(), state.getAuthInfo(), state.isSubmitting(), state.getRequiresVerification(), state.getVerificationEmail(), conversations, state.getConversationsLoading(), state.getConversationsError(),
                        state.isNetworkOnline(), state.getTypingByChat(), state.getTypingPeersByChat(), snapshot.getAliases(), aliasedIds, aliasDetails)));
        return kotlin.Unit.INSTANCE;
    }
}
