/*
 * Receives FCM messages and token refreshes and passes them on to TwinPush. For a message, the
 * title and body come from the data map first, then from the notification block, then from fixed
 * fallback strings. Three message types also trigger an inbox hint. For a new token, an ApiClient
 * is built only when a session token is present; otherwise null is passed.
 */
package me.twin.app.push

import app.api.ApiClient
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import session.SessionStore

class TwinFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data
        val type = data["type"].orEmpty()
        val title = data["title"]
            ?: message.notification?.title
            ?: "Twin"
        val body = data["body"]
            ?: message.notification?.body
            ?: data["message"]
            ?: "Новое уведомление"

        if (type == "twin_topup" || type == "verification" || type == "premium_subscription") {
            TwinPush.notifyInboxHint(type)
        }

        if (message.notification != null && !TwinPush.appInForeground) {
            // Notification payloads are left to the system while the app is in the background.
            return
        }
        TwinPush.showNotification(applicationContext, title = title, body = body, data = data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Both lambdas read SessionStore.token and the owner id on each call instead of capturing
        // them now.
        val api = SessionStore.token?.takeIf { it.trim().isNotEmpty() }?.let {
            ApiClient(
                { SessionStore.token },
                { TwinPush.ownerUserId(applicationContext) },
            )
        }
        TwinPush.onNewToken(applicationContext, token, api)
    }
}
