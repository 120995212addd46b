/*
 * These Robolectric tests cover how TwinFirebaseMessagingService handles a "message" data push.
 * deliver grants POST_NOTIFICATIONS, sets up the service and calls onMessageReceived with a data
 * bundle, the way FCM hands one over. Posted notifications are read back from the shadow
 * NotificationManager. The tests set the static flags TwinPush.appInForeground and activeChatId,
 * so every test sets the flags it depends on. Each test signs bob in first, and @After logs out
 * and waits for the sign-in screen.
 */
package me.twin.app.push

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import app.api.ApiClient
import app.chat.ChatMessage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import me.twin.app.AppViewModel
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes as Android delivers them to the FCM service: a message notification that opens its chat and answers from the shade; none for the chat on screen. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** Signs out, so the next test starts at the sign-in screen again. */
    @After
    fun signOut() {
        // The test waits for the sign-in screen's "Продолжить" button, so the next test starts
        // from plain sign-in.
        ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * partnerId is sent as a string. The tests expect it to become chat id "u_<partnerId>", for
     * example 7 gives "u_7".
     */
    private fun deliver(partnerId: Int) {
        // The permission is granted on the application's shadow before the service runs, so a
        // permission check finds it granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // setupService creates the service and runs its onCreate, as Android would do before
        // delivering a message.
        val service = Robolectric.setupService(TwinFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "message"); putString("title", "Ann"); putString("body", "Привет")
            putString("partnerId", partnerId.toString())
        }))
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun messagePushOpensItsChat() {
        rule.signIn("bob")
        TwinPush.appInForeground = false
        deliver(7)
        rule.waitUntil(10_000) { notifications().isNotEmpty() }
        // single() also fails the test if the push produced more than one notification.
        val n = notifications().single()
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Ann"))
        // The Robolectric shadow of the PendingIntent exposes the Intent it wraps, so the target
        // activity and the chat extra can be checked.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component?.className)
        assertEquals("u_7", open.getStringExtra(TwinPush.EXTRA_CHAT_ID))
    }

    @Test
    fun noPushForTheChatOnScreen() {
        rule.signIn("bob")
        TwinPush.appInForeground = true
        TwinPush.activeChatId = "u_7"
        deliver(7)
        // An absence cannot be waited for, so a fixed 500 ms gives the service time to post before
        // the test checks that nothing appeared.
        Thread.sleep(500)
        assertTrue(notifications().isEmpty())
        // Both flags are put back to the values that messagePushOpensItsChat and
        // replyFromTheNotificationReachesTheChat set.
        TwinPush.appInForeground = false
        TwinPush.activeChatId = null
    }

    @Test
    fun replyFromTheNotificationReachesTheChat() {
        rule.signIn("bob")
        // Ann is registered and verified directly against StandInServer. Her token lets this test
        // read the thread from her side.
        val annToken = me.twin.app.registerOnStandIn("ann")
        val ann = ApiClient({ annToken }, { 0 })
        val vm = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]
        val bobId = vm.cachedUserId
        // Bob's client searches for "ann" and takes the first result's id, so the push names a
        // real partner.
        val annId = vm.api.fetchJson("/search.php?q=ann").getJSONArray("results").getJSONObject(0).getInt("id")
        TwinPush.appInForeground = false
        deliver(annId)
        rule.waitUntil(10_000) { notifications().isNotEmpty() }
        // This picks the notification's one action titled "Ответить".
        val reply = notifications().single().actions.single { it.title.toString() == "Ответить" }
        val intent = shadowOf(reply.actionIntent).savedIntent
        // addResultsToIntent puts the typed text under the remote input's result key, which is how
        // the shade fills the reply intent.
        android.app.RemoteInput.addResultsToIntent(reply.remoteInputs, intent,
            Bundle().apply { putCharSequence(reply.remoteInputs.single().resultKey, "Уже еду") })
        app.sendBroadcast(intent)
        // The broadcast is delivered on the main looper, so idling the looper runs the receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rule.waitUntil(10_000) {
            // In ann's thread with bob, a message that is not hers and has this text proves that
            // bob's reply reached the server.
            ann.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>().any { it.text == "Уже еду" && !it.isMine }
        }
    }
}
