/*
 * Adapts a UserHit to a value for a Function1 callback. Most kinds pass
 * ModifierExt.formatKey(chat.id, "u_"); kind 4 passes chat.id unchanged.
 */
package app.ui.chats;

import app.api.UserHit;
import app.util.ModifierExt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PrefixedValueAction implements Function0 {
    /**
     * kind chooses what the callback receives. Kinds 0 to 3 and every value outside 0 to 4 produce
     * the same formatted key, so only 4 differs.
     */
    public final int kind;
    public final Function1 callback;
    public final UserHit chat;

    public PrefixedValueAction(Function1 callback, UserHit chat, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.chat = chat;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // The key is computed from chat.id at each invoke, not stored at construction.
                    // The callback receives the String that formatKey returns.
                    String key = ModifierExt.formatKey(chat.id, "u_");
                    callback.invoke(key);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String key = ModifierExt.formatKey(chat.id, "u_");
                    callback.invoke(key);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String key = ModifierExt.formatKey(chat.id, "u_");
                    callback.invoke(key);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    String key = ModifierExt.formatKey(chat.id, "u_");
                    callback.invoke(key);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Passes the raw id instead of the prefixed key.
                    Integer id = chat.id;
                    // Here the callback receives an Integer, while every other kind gives it a
                    // String. A Function1 shared across kinds must accept both types.
                    callback.invoke(id);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String key = ModifierExt.formatKey(chat.id, "u_");
                    callback.invoke(key);
                    return Unit.INSTANCE;
                }
        }
    }
}
