package me.twin.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signed in, the app holds the realtime socket: a peer's messages and typing reach the chat list without a refresh. */
@RunWith(RobolectricTestRunner::class)
class RealtimeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    @Test
    fun messagesAndTypingArriveLive() {
        rule.signIn("bob")
        rule.waitUntil(10_000) { vm().realtime.reconnecting.get() }
        val bobId = vm().uiState.value.session!!.userId
        val eveToken = registerOnStandIn("eve")
        val eve = ApiClient({ eveToken }, { 0 })

        eve.sendText("u_$bobId", "Первое")
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.lastMessage == "Первое" } }
        eve.sendText("u_$bobId", "Второе")
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.lastMessage == "Второе" } }
        val chat = vm().uiState.value.conversations.single()
        assertEquals(2, chat.unreadCount)

        eve.postSignedJson("/messages-typing.php", JSONObject().put("partnerId", bobId).put("active", true), true)
        rule.waitUntil(10_000) { vm().uiState.value.typingByChat.containsKey(chat.id) }
        eve.postSignedJson("/messages-typing.php", JSONObject().put("partnerId", bobId).put("active", false), true)
        rule.waitUntil(10_000) { !vm().uiState.value.typingByChat.containsKey(chat.id) }
    }
}
