/*
 * A zero-argument callback that hands a stored int to a one-argument callback; kind 0 clamps
 * negatives to zero first.
 */
package app.ui.chats;

public final class IntCallbackThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final int value;
    public final kotlin.jvm.functions.Function1 callback;

    /**
     * Parameters come in the order value, kind, callback, which differs from the field order.
     */
    public IntCallbackThunk(int value, int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Example: value -3 reaches the callback as 0, while 4 stays 4. Kinds 1 and above
                // forward the value unchanged.
                int v = value < 0 ? 0 : value;
                callback.invoke(Integer.valueOf(v));
                break;
            }
            case 1:
                callback.invoke(Integer.valueOf(value));
                break;
            case 2:
                callback.invoke(Integer.valueOf(value));
                break;
            case 3:
                callback.invoke(Integer.valueOf(value));
                break;
            default:
                callback.invoke(Integer.valueOf(value));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
