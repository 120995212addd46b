/*
 * Wraps a kotlin.jvm.functions.Function1 and one TwintyGifItem as a no-argument
 * kotlin.jvm.functions.Function0, so calling invoke() hands the stored item to the callback.
 */
package app.ui.chat;

import app.api.TwintyGifItem;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunner implements Function0 {
    public final Function1 callback;
    public final TwintyGifItem item;
    public final int switchId;

    public ActionRunner(Function1 callback, TwintyGifItem item, int switchId) {
        this.switchId = switchId;
        this.callback = callback;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every switchId value takes the same path: the callback receives the item, its return
        // value is dropped, and UnitValue.INSTANCE is returned.
        switch (this.switchId) {
            case 0:
                this.callback.invoke(this.item);
                return UnitValue.INSTANCE;
            default:
                this.callback.invoke(this.item);
                return UnitValue.INSTANCE;
        }
    }
}
