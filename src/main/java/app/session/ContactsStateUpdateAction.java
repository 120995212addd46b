/*
 * Coroutine body that rewrites the view model's UI state so its contact fields match the view
 * model's current contactAliases, deletedContactIds and savedContacts. It reads the state flow,
 * builds a copy with those three fields replaced, and commits the copy with compare-and-set. If
 * another writer changed the state between the read and the commit, it tries again. No step
 * suspends, so one invokeSuspend call finishes the update.
 */
package app.session;

import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

public final class ContactsStateUpdateAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public ContactsStateUpdateAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ContactsStateUpdateAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ContactsStateUpdateAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AppViewModel appViewModel = this.viewModel;
        // Compare-and-set loop: retry until the UI state is replaced without a concurrent change.
        do {
            // Inside the loop, the flow and the contact collections are read again on every pass.
            // A retry therefore starts from the newest state and the newest contact data.
            kotlinx.coroutines.flow.MutableStateFlow stateFlow = (kotlinx.coroutines.flow.MutableStateFlow) appViewModel._uiState;
            Object value = stateFlow.getValue();
            AppUiState appUiState = (AppUiState) value;
            Map map = appViewModel.savedContacts;
            Set set = appViewModel.deletedContactIds;
            // Every other field keeps the current state's value.
            if (stateFlow.compareAndSet(value, appUiState.copy(appUiState.isLoading(), appUiState.getSession(), appUiState.getAppearance(), appUiState.getAuthError(), appUiState.getAuthInfo(), appUiState.isSubmitting(), appUiState.getRequiresVerification(), appUiState.getVerificationEmail(), appUiState.getConversations(), appUiState.getConversationsLoading(), appUiState.getConversationsError(), appUiState.isNetworkOnline(), appUiState.getTypingByChat(), appUiState.getTypingPeersByChat(), appViewModel.contactAliases, set, map))) {
                // This is reached only after a successful swap. The loop has no other exit.
                return kotlin.Unit.INSTANCE;
            }
        } while (true);
    }
}
