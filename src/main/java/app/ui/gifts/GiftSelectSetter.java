/*
 * Writes the captured gift into a shared state each time it is invoked. Both branch values perform
 * the same write, so repeated calls just store the same object again.
 */
package app.ui.gifts;

import androidx.compose.runtime.MutableState;

import app.api.TwintyProfileGift;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class GiftSelectSetter implements Function0 {
    public final int branch;
    public final TwintyProfileGift gift;
    public final MutableState state;

    public GiftSelectSetter(TwintyProfileGift profileGift, MutableState mutableState, int i) {
        this.branch = i;
        this.gift = profileGift;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                this.state.setValue(this.gift);
                return UnitValue.INSTANCE;
            default:
                this.state.setValue(this.gift);
                return UnitValue.INSTANCE;
        }
    }
}
