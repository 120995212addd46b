/*
 * While appInForeground stays true, sends a presence heartbeat and syncs push presence, once every
 * 25 seconds.
 */
package app.session

import kotlinx.coroutines.delay
import me.twin.app.AppViewModel
import me.twin.app.push.TwinPush

suspend fun AppViewModel.presenceHeartbeat() {
    while (appInForeground) {
        runCatching {
            api.sendPresenceHeartbeat(true, false)
        }
        // This sync has its own runCatching, so a failed heartbeat does not skip it.
        runCatching {
            val chatId = activeChatId
            if (chatId != null) {
                TwinPush.syncPresence(api, chatId)
            } else {
                TwinPush.syncMessagesListPresence(api)
            }
        }
        delay(25_000)
    }
}
