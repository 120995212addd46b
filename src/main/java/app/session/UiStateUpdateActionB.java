package app.session;

import app.chat.ContactAliasSnapshot;
import me.twin.app.AppViewModel;

/**
 * Same update as UiStateUpdateAction: the snapshot's aliases, deleted ids and saved contacts are
 * passed into a copy of the current UI state.
 */
public final class UiStateUpdateActionB extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;
    public final ContactAliasSnapshot snapshot;

    public UiStateUpdateActionB(AppViewModel appViewModel, ContactAliasSnapshot contactAliasSnapshot, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.snapshot = contactAliasSnapshot;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new UiStateUpdateActionB(this.viewModel, this.snapshot, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UiStateUpdateActionB) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Compare-and-set loop: retry until the UI state is replaced without a concurrent change.
        do {
            app.flow.Y_2 stateFlow = (app.flow.Y_2) this.viewModel._uiState;
            // Reading again on each pass means a lost race retries from the newest state instead
            // of overwriting it.
            Object value = stateFlow.getValue();
            AppUiState appUiState = (AppUiState) value;
            ContactAliasSnapshot contactAliasSnapshot = this.snapshot;
            // 16383 sets bits 0 to 13. Each set bit tells copy$default to keep the existing value
            // of that parameter rather than the passed placeholder.
            if (stateFlow.i(value, AppUiState.copy$default(appUiState, null, null, null, null, false, false, null, null, false, null, false, null, null, contactAliasSnapshot.aliases, contactAliasSnapshot.deletedIds, contactAliasSnapshot.savedContacts, 16383))) {
                return C2.B_2.a;
            }
        } while (true);
    }
}
