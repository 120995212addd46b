/*
 * Coroutine body that copies a string from a Compose state into a snapshot map under an integer
 * key. It skips the write when the key is null or the string holds no usable value. The key, map
 * and state are fixed at construction, and the map and state are shared references.
 */
package app.ui.nav;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StoreValueInMap extends SuspendLambda implements Function2 {
    public final Integer key;
    public final SnapshotStateMap map;
    public final MutableState valueState;

    public StoreValueInMap(Integer num, SnapshotStateMap snapshotStateMap, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.key = num;
        this.map = snapshotStateMap;
        this.valueState = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StoreValueInMap(this.key, this.map, this.valueState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((StoreValueInMap) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Unit unitValue = Unit.INSTANCE;
        Integer num = this.key;
        // A null key ends the body with no change to the map.
        if (num == null) {
            return unitValue;
        }
        int intValue = num.intValue();
        CubicBezierEasing easing = FlicktyAppKt.EmphasizedEasing;
        // The state's value must be a String; any other type fails here with ClassCastException.
        String str3 = (String) this.valueState.getValue();
        // The literal "null" (any case) is treated as no value.
        if (kotlin.text.StringsKt.isBlank(str3) || kotlin.text.StringsKt.equals(str3, "null", true)) {
            str2 = null;
        } else {
            str2 = str3;
        }
        if (str2 == null) {
            return unitValue;
        }
        Integer integer = new Integer(intValue);
        // put replaces any earlier value for the key. Since the map is a snapshot map, Compose
        // readers observe the new entry.
        this.map.put(integer, str2);
        return unitValue;
    }
}
