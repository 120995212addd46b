/*
 * Coroutine body that turns a selection received from the API into the chat store's own selection
 * state and saves it under a group id and an item id. It copies the count, item list and enabled
 * flag into a new SelectionState, then hands it to the store. invoke runs this once and returns
 * Unit regardless of the body's result.
 */
package app.ui.chat;

import java.util.List;
import app.api.ApiSelection;
import app.chat.ChatStore;
import app.chat.SelectionState;

public final class SaveSelectionTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChatStore store;
    public final int groupId;
    public final int itemId;
    public final ApiSelection selection;

    public SaveSelectionTask(ChatStore store, int groupId, int itemId, ApiSelection selection, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.store = store;
        this.groupId = groupId;
        this.itemId = itemId;
        this.selection = selection;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        int itemId = this.itemId;
        ApiSelection selection = this.selection;
        return new SaveSelectionTask(this.store, this.groupId, itemId, selection, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveSelectionTask task = (SaveSelectionTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ApiSelection selection = this.selection;
        // toList builds a new list, so the saved state does not share the selection's own list
        // object.
        List items = kotlin.collections.CollectionsKt.toList(selection.items);
        int count = selection.count;
        boolean enabled = selection.enabled;
        // The constructor takes count, items, enabled in that order, which differs from the order
        // the values are read above.
        SelectionState state = new SelectionState(count, items, enabled);
        int groupId = this.groupId;
        int itemId = this.itemId;
        // The group id goes before the item id; passing them the other way round would save under
        // a different key.
        this.store.putSelection(groupId, itemId, state);
        return kotlin.Unit.INSTANCE;
    }
}
