/*
 * Keeps per-user, per-chat unread counts in a Compose state map, so readers of the map see
 * updates.
 */
package app.chat;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public abstract class UnreadCountStore {
    public static final SnapshotStateMap unreadCounts = SnapshotStateKt.mutableStateMapOf();

    public static void setUnreadCount(int userId, int chatId, int n) {
        // Zero or negative IDs are ignored and leave the map unchanged.
        if (userId <= 0 || chatId <= 0) {
            return;
        }
        // A negative count is treated as zero and so removes the entry.
        if (n < 0) {
            n = 0;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("_");
        sb.append(chatId);
        // The key is userId, an underscore, then chatId: user 5 and chat 12 give "5_12".
        String key = sb.toString();
        SnapshotStateMap snapshotStateMap = unreadCounts;

        // A zero count removes the entry instead of storing it
        if (n != 0) {
            snapshotStateMap.put(key, Integer.valueOf(n));
        } else {
            snapshotStateMap.remove(key);
        }
    }
}
