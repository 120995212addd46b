package app.ui.chat;

import app.api.TwintyGifItem;
import app.core.UnitValue;
import app.functional.ActionCallback;
import app.functional.ValueCallback;

/**
 * Every switchId gives the same result: the captured item is passed to callback.
 */
public final class ActionRunner implements ActionCallback {
    public final ValueCallback callback;
    public final TwintyGifItem item;
    public final int switchId;

    public ActionRunner(ValueCallback callback, TwintyGifItem item, int switchId) {
        this.switchId = switchId;
        this.callback = callback;
        this.item = item;
    }

    @Override // app.functional.ActionCallback
    public final Object invoke() {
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
