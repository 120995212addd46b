/*
 * A click action over one channel hit and a callback. Kinds 0 and 1 hand the channel object itself
 * to the callback. Kind 2, which the two-argument constructor always sets, and any other kind
 * write the channel into ChatDetailsCache and then hand over a String key. So the callback
 * receives a TwintyChannelHit or a String, depending on kind.
 */
package app.ui.chats;

import java.util.concurrent.ConcurrentHashMap;

import app.api.TwintyChannelHit;
import app.chat.ChatDetailsCache;
import app.core.UnitValue;

/** ActionCallback variants closing over a single captured kotlin.jvm.functions.Function1 + channel. */
public final class StoreAndNotifyAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final TwintyChannelHit channel;

    public StoreAndNotifyAction(TwintyChannelHit channel, kotlin.jvm.functions.Function1 callback) {
        this.kind = 2;
        this.channel = channel;
        this.callback = callback;
    }

    public StoreAndNotifyAction(kotlin.jvm.functions.Function1 callback, TwintyChannelHit channel, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.channel = channel;
    }

    @Override public Object invoke() {
        UnitValue u = UnitValue.INSTANCE;
        kotlin.jvm.functions.Function1 cb = callback;
        TwintyChannelHit chat = channel;
        switch (kind) {
            case 0: {
                cb.invoke(chat);
                return u;
            }
            case 1: {
                cb.invoke(chat);
                return u;
            }
            default: { // Caches the channel, then passes its "g_" key on
                ConcurrentHashMap entries = ChatDetailsCache.entries;
                // The cache write happens before the callback, so the callback runs only after
                // upsertChatWithFlags has returned. The trailing booleans and the number are fixed
                // arguments, the same on every call.
                ChatDetailsCache.upsertChatWithFlags(
                        chat.groupId, chat.title, chat.avatarUrl,
                        chat.memberCount, false, true,
                        chat.isVerified, chat.isVerifiedGrey,
                        chat.isMember, Boolean.TRUE,
                        16);
                // Plain concatenation: groupId 42 gives "g_42".
                cb.invoke("g_" + chat.groupId);
                return u;
            }
        }
    }
}
