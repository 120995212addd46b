/*
 * Keeps chat screen state in static volatile fields, so any thread reads the latest value written;
 * the list and map start as immutable empty instances.
 */
package app.chat;

import kotlin.collections.EmptyList;

import java.util.List;
import java.util.Map;

public abstract class ChatStateHolder {
    public static volatile List chatList = EmptyList.INSTANCE;
    public static volatile boolean loading = false;
    public static volatile int mentionCount = 0;
    public static volatile Map draftMap = java.util.Collections.emptyMap();
    public static volatile boolean refreshing = false;
    public static volatile int unreadCount = 0;

    /**
     * Puts every field back to its starting value.
     */
    public static void reset() {
        chatList = EmptyList.INSTANCE;
        draftMap = java.util.Collections.emptyMap();
        loading = false;
        refreshing = false;
        unreadCount = 0;
        mentionCount = 0;
    }
}
