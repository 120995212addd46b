package app.chat

import android.app.Application

class SessionStoreHolder(
    val context: Application
) {
    /**
     * Both flows wrap the same DataStore data; only the index 0 or 1 differs.
     */
    val primaryStore = SessionPreferenceFlow(SessionStore.getSessionDataStore2(context).data, 0)
    val secondaryStore = SessionPreferenceFlow(SessionStore.getSessionDataStore2(context).data, 1)
}
