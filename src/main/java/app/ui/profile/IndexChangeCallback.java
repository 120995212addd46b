/*
 * Callback that receives a chosen id and forwards it to $onSelect only when it is above 0 and
 * differs from $creatorRole, resetting a shared state first. Case 0 sets that state to 0; any
 * other switch sets a boolean state to false through setBoolState1. For example, with $creatorRole
 * 5, input 7 resets the state and calls $onSelect with 7, while 0, -1 or 5 leave everything
 * untouched.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class IndexChangeCallback implements Function1 {
    public final int $switch;
    public final int $creatorRole;
    public final Function1 $onSelect;
    public final MutableState $state;

    public IndexChangeCallback(int i, Function1 valueCallback, MutableState mutableState, int i2) {
        this.$switch = i2;
        this.$creatorRole = i;
        this.$onSelect = valueCallback;
        this.$state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$switch) {
            case 0:
                int iIntValue = ((Number) obj).intValue();
                int i = this.$creatorRole;
                Function1 valueCallback = this.$onSelect;
                // The state is reset before $onSelect runs, so any code triggered by the callback
                // already sees the cleared value.
                if (iIntValue > 0 && iIntValue != i) {
                    ((MutableState) this.$state).setValue(0);
                    valueCallback.invoke(Integer.valueOf(iIntValue));
                }
                return UnitValue.INSTANCE;
            default:
                int iIntValue2 = ((Number) obj).intValue();
                int i2 = this.$creatorRole;
                Function1 valueCallback2 = this.$onSelect;
                if (iIntValue2 > 0 && iIntValue2 != i2) {
                    UserProfileScreenKt.setBoolState1((MutableState) this.$state, false);
                    valueCallback2.invoke(Integer.valueOf(iIntValue2));
                }
                return UnitValue.INSTANCE;
        }
    }
}
