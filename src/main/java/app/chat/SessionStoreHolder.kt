/*
 * Wraps the same session DataStore data flow twice, once with argument 0 and once with argument 1.
 */
package app.chat

import android.app.Application

class SessionStoreHolder(
    val context: Application
) {
    val sessionFlow = ExceptionTransparentFlow<Any?>(SessionStore.getSessionDataStore2(context).data, 0)
    val stateFlow = ExceptionTransparentFlow<Any?>(SessionStore.getSessionDataStore2(context).data, 1)
}
