/*
 * Callback that boxes its fixed int and stores it in a MutableState on every call, so repeated
 * calls keep writing the same value.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import app.core.UnitValue;

public final class IntStateSetter implements Function0 {
    public final int value;
    public final MutableState state;

    public IntStateSetter(int i, MutableState mutableState) {
        this.value = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Boxing is needed because MutableState holds objects; the state's readers must expect an
        // Integer.
        Integer valueOf = Integer.valueOf(this.value);
        MutableState mutableState = this.state;
        mutableState.setValue(valueOf);
        return UnitValue.INSTANCE;
    }
}
