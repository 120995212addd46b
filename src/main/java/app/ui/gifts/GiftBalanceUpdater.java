/*
 * Runs on a tap and reports a gift's sender to a callback. When the sender id is positive, it
 * first clears a shared state and then passes the id and display name to onChanged. Both branch
 * values run exactly the same steps.
 */
package app.ui.gifts;

import androidx.compose.runtime.MutableState;

import app.api.TwintyProfileGift;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class GiftBalanceUpdater implements Function0 {
    public final int branch;
    public final TwintyProfileGift gift;
    public final kotlin.jvm.functions.Function2 onChanged;
    /**
     * Cleared to null just before the callback fires, so code reacting to the callback already
     * sees it empty.
     */
    public final MutableState state;

    public GiftBalanceUpdater(TwintyProfileGift profileGift, kotlin.jvm.functions.Function2 function, MutableState mutableState, int i) {
        this.branch = i;
        this.gift = profileGift;
        this.onChanged = function;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.branch) {
            case 0:
                TwintyProfileGift profileGift = this.gift;
                int i = profileGift.getSender().getId();
                // A sender id of zero or below does nothing, so the state keeps its value and the
                // callback is not called.
                if (i > 0) {
                    this.state.setValue(null);
                    // The id is boxed to Integer and paired with the name from
                    // PremiumPlanFieldsKt.getName on the same sender object.
                    this.onChanged.invoke(Integer.valueOf(i), PremiumPlanFieldsKt.getName(profileGift.getSender()));
                }
                return unitValue;
            default:
                TwintyProfileGift profileGift2 = this.gift;
                int i2 = profileGift2.getSender().getId();
                if (i2 > 0) {
                    this.state.setValue(null);
                    this.onChanged.invoke(Integer.valueOf(i2), PremiumPlanFieldsKt.getName(profileGift2.getSender()));
                }
                return unitValue;
        }
    }
}
