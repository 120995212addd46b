package me.twin.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.chat.ChatDraftStore
import app.chat.ContactAlias
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-out runs the first commit's signOut: the next account on the device sees nothing of the first, and the first's push token is gone from the server. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    private fun login(username: String) = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
        JSONObject().put("login", username).put("password", "secret123"), false).getString("sessionToken")

    private fun pushTokens(username: String) =
        ApiClient({ login(username) }, { 0 }).fetchJson("/push-status.php").getJSONObject("data").getInt("activeTokenCount")

    @Test
    fun theNextAccountSeesNoneOfTheFirst() {
        rule.signIn("mira")
        val oleg = registerOnStandIn("oleg")
        ApiClient({ oleg }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет, Мира")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.isNotEmpty() }
        val chatId = vm().uiState.value.conversations.single().id
        rule.waitUntil(10_000) { pushTokens("mira") == 1 }
        // Mira's draft, pin and name for Oleg, as her chat screen, list and contact editor keep them.
        ChatDraftStore.saveDraft(rule.activity, chatId, "Мирин черновик 42")
        rule.runOnUiThread {
            vm().togglePinChat(chatId)
            vm().setContactAlias(ContactAlias(chatId.removePrefix("u_").toInt(), "Лёва", "сосед"))
        }
        // pushTokens signs Mira in elsewhere, which her service chat tells of: her chat with Oleg is the one to pin.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.single { !it.isService }.isPinned }

        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
        registerOnStandIn("tomas")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("tomas")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
        rule.onNodeWithText("Продолжить").performClick()
        rule.waitUntil(10_000) { vm().uiState.value.session?.username == "tomas" }
        ApiClient({ oleg }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет, Томас")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.lastMessage == "Привет, Томас" } }
        // Tomas, registered on another device, has his sign-in here in his service chat beside Oleg's chat.
        val chat = vm().uiState.value.conversations.single { !it.isService }
        assertEquals(chatId, chat.id)
        assertEquals("Oleg", chat.title)
        assertFalse(chat.isPinned)
        rule.runOnIdle { rule.activity.pendingChatId = chatId }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Привет, Томас").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Мирин черновик 42").assertDoesNotExist()
        assertEquals(0, pushTokens("mira"))
    }
}
