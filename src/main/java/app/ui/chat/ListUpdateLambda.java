package app.ui.chat;

import android.support.v4.media.session.b_2;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;
import app.functions.Function2;
import app.scope.CoroutineScope;
import coroutines.internal.CoroutineSingletons;

/**
 * Applies one text/value update to a snapshot list from inside a coroutine.
 */
public final class ListUpdateLambda extends SuspendLambda implements Function2 {

    public final String text;

    public final float value;

    public final SnapshotStateList items;

    public ListUpdateLambda(String text, float value, SnapshotStateList items, Continuation continuation) {
        super(2, continuation);
        this.text = text;
        this.value = value;
        this.items = items;
    }

    @Override
    public final Continuation create(Object argument, Continuation continuation) {
        return new ListUpdateLambda(this.text, this.value, this.items, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ListUpdateLambda listUpdateLambda = (ListUpdateLambda) create((CoroutineScope) scope, (Continuation) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        listUpdateLambda.invokeSuspend(unitValue);
        // The update's result is dropped, so invoke always returns Unit.
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(result);
        // The list is a SnapshotStateList, so Compose readers observe the change. text and value
        // stay fixed at construction.
        IconButtonComposable.updateListItems(this.items, this.text, this.value);
        return UnitValue.INSTANCE;
    }
}
