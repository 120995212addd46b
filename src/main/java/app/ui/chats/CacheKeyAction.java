/*
 * Holds a bot hit and a callback so a click can report that bot's cache key later. The key is
 * built from bot.id when invoke runs, not when the action is created, and is passed to the
 * callback as a String.
 */
package app.ui.chats;

import app.api.MessengerBotHit;
import app.core.UnitValue;
import app.text.ModifierExt;

/** ActionCallback variants closing over a MessengerBotHit. Both kinds
 *  forward the prefixed "u_<id>" key through the captured kotlin.jvm.functions.Function1. */
public final class CacheKeyAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final MessengerBotHit bot;

    public CacheKeyAction(kotlin.jvm.functions.Function1 callback, MessengerBotHit bot, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.bot = bot;
    }

    @Override public Object invoke() {
        // Kind 0 and every other kind, negative ones included, run identical steps, so the kind
        // value never changes the key or the callback.
        switch (kind) {
            case 0: {
                MessengerBotHit bot = this.bot;
                String key  = ModifierExt.prefixedKey(bot.id, "u_");
                kotlin.jvm.functions.Function1 cb = this.callback;
                cb.invoke(key);
                // Returns the Unit singleton so the action satisfies Function0's Object return
                // type.
                return UnitValue.INSTANCE;
            }
            default: {
                MessengerBotHit bot = this.bot;
                String cacheKey = ModifierExt.prefixedKey(bot.id, "u_");
                kotlin.jvm.functions.Function1 cb = this.callback;
                cb.invoke(cacheKey);
                return UnitValue.INSTANCE;
            }
        }
    }
}
