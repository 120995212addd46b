package app.ui.gifts;

import java.util.List;

import androidx.compose.runtime.MutableState;

import app.core.UnitValue;
import app.functions.ActionCallback;
import app.text.StringUtils;

/**
 * Writes value into state when invoked. Branch 2 writes a Boolean instead of the string.
 */
public final class GiftTextSetter implements ActionCallback {
    public final int branch;
    public final String value;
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
                List list = GiftCardKt.rarityFilters;
                mutableState.setValue(str);
                break;
            case 1:
                mutableState.setValue(str);
                break;
            case 2:
                // A blank string leaves the state untouched. It is never reset to false here.
                if (!StringUtils.isBlank(str)) {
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
