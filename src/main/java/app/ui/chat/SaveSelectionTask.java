package app.ui.chat;

import java.util.List;
import app.api.ApiSelection;
import app.chat.ChatStore;
import app.chat.SelectionState;

/**
 * Coroutine that builds a SelectionState from an API selection and stores it under the group and
 * item ids.
 */
public final class SaveSelectionTask extends I2.j implements P2.e_2 {
    public final ChatStore store;
    public final int groupId;
    public final int itemId;
    public final ApiSelection selection;

    public SaveSelectionTask(ChatStore store, int groupId, int itemId, ApiSelection selection, G2.d_2 completion) {
        super(2, completion);
        this.store = store;
        this.groupId = groupId;
        this.itemId = itemId;
        this.selection = selection;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        int itemId = this.itemId;
        ApiSelection selection = this.selection;
        return new SaveSelectionTask(this.store, this.groupId, itemId, selection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped, and invoke always returns the same constant.
        SaveSelectionTask task = (SaveSelectionTask) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        ApiSelection selection = this.selection;
        List items = D2.v_2.P0(selection.items);
        int count = selection.count;
        boolean enabled = selection.enabled;
        // The constructor order is count, items, enabled, which differs from the order the fields
        // are read above.
        SelectionState state = new SelectionState(count, items, enabled);
        int groupId = this.groupId;
        int itemId = this.itemId;
        // The keys go in group-then-item order. Swapping the two ints still compiles but stores
        // the state under the wrong key.
        this.store.putSelection(groupId, itemId, state);
        return C2.B_2.a;
    }
}
