/*
 * Coroutine body that applies a text and a float value to a snapshot state list through
 * IconButtonComposable.updateListItems. The list reference is the one the caller passed in, not a
 * copy.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class ListUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {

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

    /**
     * The result of invokeSuspend is discarded and Unit is returned directly. invokeSuspend also
     * returns Unit here, so callers see the same value either way.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ListUpdateLambda listUpdateLambda = (ListUpdateLambda) create((CoroutineScope) scope, (Continuation) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        listUpdateLambda.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The list is passed first, then the text and then the value, which is a different order
        // from the constructor's.
        IconButtonComposable.updateListItems(this.items, this.text, this.value);
        return UnitValue.INSTANCE;
    }
}
