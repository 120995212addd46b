package app.ui.chat

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.chat.ChatMessage
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import androidx.datastore.preferences.core.edit
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat screen's messaging jobs, signed in through MainActivity against the stand-in, with a peer "ann". */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var ann: ApiClient
    private var bobId = 0

    /** The session DataStore is one per process: a session left by an earlier test is dropped so the sign-in screen shows. */
    @Before
    @After
    fun dropStoredSession() {
        runBlocking { SessionStore.getSessionDataStore2(rule.activity.application).edit { it.clear() } }
        rule.waitForIdle()
    }

    private fun idOf(username: String): Int = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
        JSONObject().put("login", username).put("password", "secret123"), false).getJSONObject("user").getInt("id")

    /** Signs bob in, registers ann (who writes [first] to bob, if given) and opens bob's chat with ann with the app's own client. */
    private fun openChatWithAnn(first: String? = null) {
        rule.signIn("bob")
        val token = registerOnStandIn("ann")
        val annId = idOf("ann")
        bobId = idOf("bob")
        ann = ApiClient({ token }, { annId })
        first?.let { ann.sendMessage("u_$bobId", it) }
        val api = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].api
        rule.runOnIdle { rule.activity.setContent { ChatScreen("u_$annId", api) } }
        waitFor(first ?: "Сообщений пока нет")
    }

    /** Waits for [text] shown outside the input field. */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    private fun send(text: String, button: String = "Отправить") {
        type(text)
        rule.onNodeWithText(button).performClick()
        waitFor(text)
    }

    private fun annSees(): List<ChatMessage> = ann.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>()

    private fun type(text: String) {
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(text)
    }

    private fun menu(message: String, action: String) {
        rule.onNode(hasText(message) and !hasSetTextAction()).performTouchInput { longClick() }
        rule.onNodeWithText(action).performClick()
    }

    @Test
    fun opensChatWithHistoryAndSendsText() {
        openChatWithAnn("Привет, Боб")
        rule.onNodeWithText("Ann").assertExists()
        send("Привет, Ann")
        assertEquals(listOf("Привет, Боб", "Привет, Ann"), annSees().map { it.text })
        assertTrue(annSees().first().isRead)
    }

    @Test
    fun repliesToAMessage() {
        openChatWithAnn("Как дела?")
        menu("Как дела?", "Ответить")
        send("Хорошо")
        val reply = annSees().last()
        assertEquals("Как дела?", reply.replyTo?.snippet)
    }

    @Test
    fun editsOwnMessage() {
        openChatWithAnn()
        send("Опечтка")
        menu("Опечтка", "Изменить")
        send("Опечатка", "Сохранить")
        assertEquals("Опечатка", annSees().single().text)
        assertTrue(annSees().single().isEdited)
    }

    @Test
    fun deletesForEveryoneOrOnlyForMe() {
        openChatWithAnn("Чужое")
        send("Своё")
        menu("Своё", "Удалить")
        rule.onNodeWithText("Удалить у всех").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Своё").fetchSemanticsNodes().isEmpty() }
        menu("Чужое", "Удалить")
        rule.onNodeWithText("Удалить у всех").assertDoesNotExist()
        rule.onNodeWithText("Удалить у меня").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Чужое").fetchSemanticsNodes().isEmpty() }
        // Ann's own message stays for her; bob's, deleted for all, is gone.
        assertEquals(listOf("Чужое"), annSees().map { it.text })
    }

    @Test
    fun reactsAndTakesTheReactionBack() {
        openChatWithAnn("Смотри")
        menu("Смотри", "👍")
        waitFor("👍 1")
        assertEquals(listOf("👍"), annSees().single().reactions.map { it.emoji })
        rule.onNodeWithText("👍 1").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("👍 1").fetchSemanticsNodes().isEmpty() }
        assertTrue(annSees().single().reactions.isEmpty())
    }
}
