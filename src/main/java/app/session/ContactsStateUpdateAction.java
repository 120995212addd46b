package app.session;

import java.util.Map;
import java.util.Set;
import me.twin.app.AppViewModel;

/**
 * Copies the view model's current contact aliases, deleted ids and saved contacts into the UI
 * state.
 */
public final class ContactsStateUpdateAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public ContactsStateUpdateAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ContactsStateUpdateAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ContactsStateUpdateAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        AppViewModel appViewModel = this.viewModel;
        // Compare-and-set loop: retry until the UI state is replaced without a concurrent change.
        do {
            app.flow.Y_2 stateFlow = (app.flow.Y_2) appViewModel._uiState;
            Object value = stateFlow.getValue();
            AppUiState appUiState = (AppUiState) value;
            // The collections are read inside the loop, so each retry picks up the view model's
            // latest references rather than those from the first pass.
            Map map = appViewModel.savedContacts;
            Set set = appViewModel.deletedContactIds;
            // Argument order is aliases, deleted ids, then saved contacts. The 16383 mask sets the
            // low 14 bits, meaning "keep the current value" for those parameters.
            if (stateFlow.i(value, AppUiState.copy$default(appUiState, null, null, null, null, false, false, null, null, false, null, false, null, null, appViewModel.contactAliases, set, map, 16383))) {
                return C2.B_2.a;
            }
        } while (true);
    }
}
