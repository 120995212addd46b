/*
 * Writes a captured string into a shared state on invoke. Branches 0 and 1, and any other value,
 * store the string as it is. Branch 2 instead stores Boolean.TRUE, and only when the string is not
 * blank.
 */
package app.ui.gifts;

import java.util.List;

import androidx.compose.runtime.MutableState;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class GiftTextSetter implements Function0 {
    public final int branch;
    public final String value;
    /**
     * Untyped, so the same field holds a String in most branches but a Boolean in branch 2.
     */
    public final MutableState state;

    public GiftTextSetter(String str, MutableState mutableState, int i) {
        this.branch = i;
        this.value = str;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        String str = this.value;
        MutableState mutableState = this.state;
        switch (this.branch) {
            case 0:
                List list = GiftCardKt.getRarityFilters();
                mutableState.setValue(str);
                break;
            case 1:
                mutableState.setValue(str);
                break;
            case 2:
                // isBlank is true for empty or whitespace-only text, so "  " leaves the state
                // untouched while "a" sets it to TRUE.
                if (!StringsKt.isBlank(str)) {
                    mutableState.setValue(Boolean.TRUE);
                    break;
                }
                break;
            default:
                mutableState.setValue(str);
                break;
        }
        return unitValue;
    }
}
