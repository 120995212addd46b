package me.twin.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.ui.profile.markOnline
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The chat list comes from the server at sign-in and on refresh; the chat actions reach the server. */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    /** Signs out, so that the next test starts from the sign-in screen (the stored session outlives one test). */
    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    private fun chat(id: String) = vm().uiState.value.conversations.firstOrNull { it.id == id }

    /** Bob's chat list as the server gives it. */
    private fun serverChats() = vm().uiState.value.session!!.sessionToken.let { t -> ApiClient({ t }, { 0 }) }
        .fetchJson("/messages-conversations.php").getJSONArray("conversations").let { a -> List(a.length()) { a.getJSONObject(it) } }

    /** Ann writes to the signed-in Bob; the next load of the list shows her chat with the message, unread. */
    private fun annWrites(text: String): String {
        val ann = registerOnStandIn("ann")
        val bobId = vm().uiState.value.session!!.userId
        ApiClient({ ann }, { 0 }).sendText("u_$bobId", text)
        return ann
    }

    @Test
    fun chatListLoadsFromServer() {
        rule.signIn("bob")
        annWrites("Привет, Боб")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        // Her message reaches Bob's socket too, which counts it on a list that may hold it already: a load after that has the server's count.
        Thread.sleep(500)
        rule.runOnIdle { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { !vm().uiState.value.conversationsLoading }
        val c = vm().uiState.value.conversations.single()
        assertEquals("Ann", c.title)
        assertEquals("Привет, Боб", c.lastMessage)
        assertEquals(1, c.unreadCount)
        assertFalse(vm().uiState.value.conversationsLoading)
    }

    @Test
    fun chatActionsReachServer() {
        rule.signIn("bob")
        // The read mark goes out only online (NetworkGatedApiCall): Robolectric's network has no internet until told.
        markOnline()
        annWrites("Привет")
        rule.runOnUiThread { vm().refreshConversations() }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        val id = vm().uiState.value.conversations.single().id

        rule.runOnUiThread { vm().toggleArchiveChat(id) }
        // The server holds it archived (his only chat; a list load already under way may show the old state until the reload below).
        rule.waitUntil(10_000) { serverChats().any { it.optBoolean("isArchived") } }
        rule.runOnUiThread { vm().markChatRead(id) }
        // A fresh load keeps what the server now holds: archived and read.
        Thread.sleep(500)
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { !vm().uiState.value.conversationsLoading }
        assertTrue(chat(id)!!.isArchived)
        assertEquals(0, chat(id)!!.unreadCount)

        // Deleting the chat (for me) clears it on the server, so it does not come back on refresh.
        rule.runOnUiThread { vm().deleteChat(id) }
        Thread.sleep(500)
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { !vm().uiState.value.conversationsLoading }
        assertEquals(null, chat(id))
    }

    /**
     * After the list loads, the first chats' threads are kept in the cache; a chat opens from it at once, here even
     * with its history out of reach (ann's account is gone, so the server answers that the partner is not found).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun firstChatsOpenFromCache() {
        rule.signIn("bob")
        markOnline() // the server's answer shows when the device is online (ProfileCache.getErrorMessage)
        val ann = annWrites("Привет из кэша")
        rule.runOnUiThread { vm().refreshConversations() }
        rule.waitUntil(10_000) { rule.waitForIdle(); vm().uiState.value.conversations.isNotEmpty() }
        val id = vm().uiState.value.conversations.single().id
        // The warm-up waits a moment on the main looper (ChatWarmupJob): Robolectric's clock moves on by hand.
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); vm().peekThread(id)?.messages?.any { it.text == "Привет из кэша" } == true }
        ApiClient({ ann }, { 0 }).postSignedJson("/settings.php", JSONObject().put("action", "delete_account").put("password", "secret123"))
        rule.runOnIdle { rule.activity.pendingChatId = id }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Собеседник не найден", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Привет из кэша").assertExists()
    }

    /** A push hint (top-up, verification, premium) reloads the list: a change made elsewhere shows up. */
    @Test
    fun inboxHintReloadsList() {
        rule.signIn("bob")
        annWrites("Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        val id = vm().uiState.value.conversations.single().id
        val token = vm().cachedToken
        ApiClient({ token }, { 0 }).performChatAction(id, "toggle_mute")
        me.twin.app.push.TwinPush.notifyInboxHint("twin_topup")
        rule.waitUntil(10_000) { chat(id)?.isMuted == true }
    }
}
