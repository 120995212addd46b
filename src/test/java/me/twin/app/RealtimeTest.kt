/*
 * Checks what reaches the signed-in app from the server without the user refreshing: live messages
 * and typing from a peer, and service notices arriving with a push. It also checks TwinPush's
 * record of the open chat and a server-ended session. Peers act through their own ApiClient
 * sessions, while the tests poll the view model's uiState, TwinPush.activeChatId or the screen.
 * Chats are opened by setting the activity's pendingChatId once the UI is idle. A push is handed
 * to TwinFirebaseMessagingService, built by Robolectric, through onMessageReceived. signOut logs
 * out after each test and waits until the session is null.
 */
package me.twin.app

import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import com.google.firebase.messaging.RemoteMessage
import me.twin.app.push.TwinFirebaseMessagingService
import me.twin.app.push.TwinPush
import org.json.JSONObject
import app.ui.profile.markOnline
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Signed in, the app holds the realtime socket: a peer's messages and typing reach the chat list without a refresh. */
@RunWith(RobolectricTestRunner::class)
class RealtimeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    @Test
    fun messagesAndTypingArriveLive() {
        rule.signIn("bob")
        // Waits until the view model's realtime reconnecting flag reads true before the peer
        // writes, so the messages below are sent while the app's realtime connection is up.
        rule.waitUntil(10_000) { vm().realtime.reconnecting.get() }
        val bobId = vm().uiState.value.session!!.userId
        // The returned value is eve's session token, used to build her client.
        val eveToken = registerOnStandIn("eve")
        val eve = ApiClient({ eveToken }, { 0 })

        eve.sendText("u_$bobId", "Первое")
        // Each message is awaited on its own, so the second proves a later update also arrives and
        // not only the first.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.lastMessage == "Первое" } }
        eve.sendText("u_$bobId", "Второе")
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.lastMessage == "Второе" } }
        val chat = vm().uiState.value.conversations.single()
        // Both messages count as unread because the chat was never opened.
        assertEquals(2, chat.unreadCount)

        eve.postSignedJson("/messages-typing.php", JSONObject().put("partnerId", bobId).put("active", true), true)
        // Typing on is shown as the chat's key in typingByChat, and typing off must remove that
        // key again.
        rule.waitUntil(10_000) { vm().uiState.value.typingByChat.containsKey(chat.id) }
        eve.postSignedJson("/messages-typing.php", JSONObject().put("partnerId", bobId).put("active", false), true)
        rule.waitUntil(10_000) { !vm().uiState.value.typingByChat.containsKey(chat.id) }
    }

    /** P4: an opened chat is TwinPush's open chat at once (its pushes stay out, another chat's show); leaving it clears it. */
    @Test
    fun openedChatIsThePushesOpenChatAtOnce() {
        rule.signIn("bob")
        val eve = registerOnStandIn("eve")
        ApiClient({ eve }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        val id = vm().uiState.value.conversations.single().id
        // runOnIdle sets the chat only after pending UI work has run, and the shell then opens it.
        rule.runOnIdle { rule.activity.pendingChatId = id }
        rule.waitUntil(10_000) { TwinPush.activeChatId == id }
        // A push of type message for the open chat is suppressed, while a group_message for
        // another chat id is not.
        assertTrue(TwinPush.shouldSuppressClientNotification(rule.activity, id, "message"))
        assertFalse(TwinPush.shouldSuppressClientNotification(rule.activity, "g_7", "group_message"))
        // Leaving the thread through its back button must reset TwinPush's open chat to null.
        rule.onNodeWithContentDescription("ArrowBack").performClick()
        rule.waitUntil(10_000) { TwinPush.activeChatId == null }
    }

    /** An approved web sign-in of this account, as the server writes it in the service thread. */
    private fun approveWebLogin(token: String) {
        // The link from openWebLogin carries the pending sign-in's id and secret as query
        // parameters, and both are sent back with the approval.
        val qr = Uri.parse(StandInServer.openWebLogin())
        ApiClient({ token }, { 0 }).postSignedJson("/login-qr-approve.php", JSONObject().put("action", "approve")
            .put("id", qr.getQueryParameter("id")).put("secret", qr.getQueryParameter("secret")), true)
    }

    /** The server's service notification reaches the open service thread with its push, and is marked read. */
    @Test
    fun serviceNotificationShowsInTheServiceThread() {
        rule.signIn("bob")
        markOnline()
        val token = vm().cachedToken!!
        approveWebLogin(token)
        rule.runOnUiThread { vm().refreshConversations(true) }
        // One approval leaves the service conversation with exactly one unread item.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.isService && it.unreadCount == 1 } }
        rule.runOnIdle { rule.activity.pendingChatId = "service" }
        // Exactly one copy of the notice is shown in the open service thread before the push
        // arrives.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Новый вход в аккаунт: Nimbus Web").fetchSemanticsNodes().size == 1 }

        approveWebLogin(token)
        // The push is delivered straight to the messaging service as a data bundle, as it would
        // arrive while the service thread is open.
        Robolectric.setupService(TwinFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "verification"); putString("title", "Твин"); putString("body", "Новый вход в аккаунт")
        }))
        // A second copy appearing shows the open thread picked up the new notice after the push.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Новый вход в аккаунт: Nimbus Web").fetchSemanticsNodes().size == 2 }
        // Asks the server directly: the service conversation's unreadCount reaching 0 shows the
        // open thread marked it read.
        rule.waitUntil(10_000) {
            ApiClient({ token }, { 0 }).fetchJson("/messages-conversations.php").getJSONArray("conversations")
                .let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.single { it.optBoolean("isService") }.getInt("unreadCount") == 0
        }
    }

    /** A session the server ends (from another device) takes the app back to sign-in, saying why. */
    @Test
    fun refusedSessionLeadsBackToSignIn() {
        rule.signIn("bob")
        rule.waitUntil(10_000) { vm().realtime.reconnecting.get() }
        // A second password sign-in of bob, outside the app, gives a session that ends the others.
        val other = ApiClient({ null }, { 0 }).postSignedJson("/login.php", JSONObject().put("login", "bob").put("password", "secret123"), false)
            .getString("sessionToken")
        // revoke_others ends every other session of the account, including the app's.
        ApiClient({ other }, { 0 }).postSignedJson("/sessions.php", JSONObject().put("action", "revoke_others"), true)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Сессия истекла — войдите снова").fetchSemanticsNodes().isNotEmpty() }
        // After the refusal the view model holds no session, not only a changed screen.
        assertEquals(null, vm().uiState.value.session)
    }
}
