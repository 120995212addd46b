/*
 * Coroutine body that copies the aliases, deleted ids and saved contacts from a captured snapshot
 * into the view model's UI state. It leaves every other field as it is. It reads the state flow,
 * builds a modified copy and commits it with compare-and-set, looping whenever a concurrent update
 * wins. It finishes in one call and returns Unit.
 */
package app.session;

import app.chat.ContactAliasSnapshot;
import me.twin.app.AppViewModel;

public final class UiStateUpdateActionB extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;
    public final ContactAliasSnapshot snapshot;

    /**
     * The snapshot is captured once. The loop reapplies it unchanged on each retry.
     */
    public UiStateUpdateActionB(AppViewModel appViewModel, ContactAliasSnapshot contactAliasSnapshot, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.snapshot = contactAliasSnapshot;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The new instance keeps the same snapshot and view model, bound to the continuation
        // passed in.
        return new UiStateUpdateActionB(this.viewModel, this.snapshot, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UiStateUpdateActionB) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Compare-and-set loop: retry until the UI state is replaced without a concurrent change.
        do {
            // The state is read again on each pass. The commit then compares against exactly the
            // object read here.
            kotlinx.coroutines.flow.MutableStateFlow stateFlow = (kotlinx.coroutines.flow.MutableStateFlow) this.viewModel._uiState;
            Object value = stateFlow.getValue();
            AppUiState appUiState = (AppUiState) value;
            ContactAliasSnapshot contactAliasSnapshot = this.snapshot;
            // Every other field keeps the current state's value.
            if (stateFlow.compareAndSet(value, appUiState.copy(appUiState.isLoading(), appUiState.getSession(), appUiState.getAppearance(), appUiState.getAuthError(), appUiState.getAuthInfo(), appUiState.isSubmitting(), appUiState.getRequiresVerification(), appUiState.getVerificationEmail(), appUiState.getConversations(), appUiState.getConversationsLoading(), appUiState.getConversationsError(), appUiState.isNetworkOnline(), appUiState.getTypingByChat(), appUiState.getTypingPeersByChat(), contactAliasSnapshot.getAliases(), contactAliasSnapshot.getDeletedIds(), contactAliasSnapshot.getSavedContacts()))) {
                // The body exits only through a successful swap. There is no retry limit, so this
                // loops for as long as other writers keep winning.
                return kotlin.Unit.INSTANCE;
            }
        } while (true);
    }
}
