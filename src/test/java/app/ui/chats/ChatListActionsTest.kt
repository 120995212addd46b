package app.ui.chats

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import kotlinx.coroutines.runBlocking
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The chat list with a chat in it (Ann wrote to Bob) and the long-press actions of a chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp") // tall enough for the whole action sheet
class ChatListActionsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * ViewModelProvider keyed on the activity returns the same AppViewModel instance the screen
     * uses, so every call drives and reads the state the UI shows.
     */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        // Waiting for the session to become null keeps one test's login from leaking into the
        // next, which calls signIn again.
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    /**
     * Bob's client is built from the live session's token, with a user id of 0. The `!!` throws if
     * no one is signed in, so call this only after signIn.
     */
    private fun bobApi(): ApiClient = vm().uiState.value.session!!.sessionToken.let { t -> ApiClient({ t }, { 0 }) }

    /**
     * Polls the semantics tree for up to 10 seconds. onAllNodesWithText matches whole texts by
     * default, so "Удалить" does not match "Удалить чат".
     */
    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Signs Bob in, lets Ann write to him and refreshes the list until her chat shows; returns Ann's token. */
    private var annToken = ""
    /**
     * The token is read at call time, so a lambda built before bobWithAnnChat runs still gets
     * Ann's token.
     */
    private fun ann() = annToken

    /**
     * Ann writes to "u_" plus Bob's id. A forced refresh then pulls the row, and the wait ends
     * once her text shows as the chat's preview.
     */
    private fun bobWithAnnChat(): String {
        rule.signIn("bob")
        val ann = registerOnStandIn("ann").also { annToken = it }
        ApiClient({ ann }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет, Боб")
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitText("Привет, Боб")
        return ann
    }

    /**
     * A long press on the row titled "Ann" opens the chat's action sheet, and every sheet test
     * starts here.
     */
    private fun openSheet() = rule.onNodeWithText("Ann").performTouchInput { longClick() }

    @Test
    fun listShowsChatWithUnreadBadgeAndRefreshes() {
        val ann = bobWithAnnChat()
        rule.onNodeWithText("Ann").assertExists()
        // Several nodes read "1", so the first is taken rather than asserting a single match.
        rule.onAllNodesWithText("1")[0].assertExists() // the chat's unread badge (and the chips' counts)
        // A refresh (the list's pull) shows what came since.
        ApiClient({ ann }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Ты тут?")
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitText("Ты тут?")
        // The row's time is today's clock time, not the server's instant.
        val shown = listTime(vm().uiState.value.conversations.single().time)
        // The shown string is passed as the assertion message, so a failure prints the value that
        // broke the HH:MM pattern.
        assertTrue(shown, Regex("\\d\\d:\\d\\d").matches(shown))
        rule.onNodeWithText(shown).assertExists()
    }

    @Test
    fun rowShowsThePeersTyping() {
        val ann = bobWithAnnChat()
        // The typing signal is posted only once the realtime client's reconnecting flag reads
        // true.
        rule.waitUntil(10_000) { vm().realtime.reconnecting.get() }
        ApiClient({ ann }, { 0 }).postSignedJson("/messages-typing.php",
            JSONObject().put("partnerId", vm().uiState.value.session!!.userId).put("active", true), true)
        waitText("печатает…")
    }

    @Test
    fun blockFromList() {
        bobWithAnnChat()
        openSheet()
        waitText("Заблокировать")
        rule.onNodeWithText("Заблокировать").performClick()
        waitText("Заблокировать этого пользователя?")
        // Two nodes carry this exact text: the sheet's entry and the dialog's confirm button. The
        // last match is taken to hit the dialog's button.
        rule.onAllNodesWithText("Заблокировать").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        // Ann can no longer write to Bob.
        rule.waitUntil(10_000) {
            // runCatching turns the server's refusal into a failure, so the poll ends once Ann's
            // send is rejected.
            runCatching { ApiClient({ ann() }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Эй") }.isFailure
        }
        // Her chat leaves the list.
        waitGone("Привет, Боб")
    }

    @Test
    fun savedMessagesRow() {
        rule.signIn("bob")
        // Bob writes to his own id, which the list shows as the "Избранное" row.
        bobApi().sendText("u_${vm().uiState.value.session!!.userId}", "заметка")
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitText("Избранное")
        rule.onNodeWithText("Избранное").performTouchInput { longClick() }
        waitText("Очистить чат")
        rule.onNodeWithText("Очистить чат").performClick()
        waitText("Очистить")
        rule.onNodeWithText("Очистить").performClick()
        waitGone("заметка")
        // Clearing must empty the thread on the server, not only hide it on screen.
        assertTrue(bobApi().loadThread("u_${vm().uiState.value.session!!.userId}").messages.isEmpty())
    }

    @Test
    fun pinAndUnpin() {
        bobWithAnnChat()
        openSheet()
        waitText("Закрепить")
        rule.onNodeWithText("Закрепить").performClick()
        // The pin is checked in the view model's state, then reopening the sheet must offer the
        // reverse action.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.single().isPinned }
        openSheet()
        waitText("Открепить")
    }

    @Test
    fun archiveMovesChatToArchive() {
        bobWithAnnChat()
        openSheet()
        waitText("В архив")
        rule.onNodeWithText("В архив").performClick()
        waitGone("Привет, Боб")
        // The archive's chip counts it.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Архив") and hasText("1")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Архив").performClick()
        waitText("Привет, Боб")
    }

    @Test
    fun deleteHidesChatForMe() {
        bobWithAnnChat()
        openSheet()
        waitText("Удалить чат")
        rule.onNodeWithText("Удалить чат").performClick()
        waitText("Удалить только у себя?")
        // As with blocking, the last "Удалить" is the dialog's confirm button, not the sheet's
        // entry.
        rule.onAllNodesWithText("Удалить").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitGone("Привет, Боб")
        rule.runOnUiThread { vm().refreshConversations(true) }
        // The assertion waits for loading to finish so it reads the refreshed list, not the state
        // mid-load.
        rule.waitUntil(10_000) { !vm().uiState.value.conversationsLoading }
        assertTrue(vm().uiState.value.conversations.isEmpty())
    }

    @Test
    fun leaveGroupFromList() { // a group is left, not cleared
        rule.signIn("bob")
        val ann = registerOnStandIn("ann").let { t -> ApiClient({ t }, { 0 }) }
        val groupId = ann.createGroup("Соседи", listOf(StandInServer.userId("bob")), "", "private", null, false)
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitText("Соседи")
        rule.onNodeWithText("Соседи").performTouchInput { longClick() }
        waitText("Выйти из группы")
        rule.onNodeWithText("Выйти из группы").performClick()
        waitText("Выйти")
        rule.onNodeWithText("Выйти").performClick()
        waitGone("Соседи")
        // The group starts with Ann and Bob, so a member count of 1 means Bob's leave reached the
        // server.
        rule.waitUntil(10_000) { ann.getGroupDetails(groupId).memberCount == 1 } // the leave is sent after the row goes
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { !vm().uiState.value.conversationsLoading }
        // Group rows are identified as "g_" plus the group id.
        assertTrue(vm().uiState.value.conversations.none { it.id == "g_$groupId" })
    }

    @Test
    fun newFolderFromChatTakesTheChat() { // "Создать папку" with no folder yet
        bobWithAnnChat()
        openSheet()
        waitText("Создать папку")
        rule.onNodeWithText("Создать папку").performClick()
        waitText("Новая папка")
        // The dialog's name field is picked as the text field that is not the list's search field.
        rule.onNode(hasSetTextAction() and !hasText("Поиск")).performTextInput("Семья")
        rule.onNodeWithText("Создать").performClick()
        // singleOrNull stays null while there are zero or several filters, so the wait continues
        // until exactly one folder holds one chat.
        rule.waitUntil(10_000) { runBlocking { bobApi().getChatFilters() }.singleOrNull()?.chatCount == 1 }
    }

    @Test
    fun moveChatToNewFolder() {
        bobWithAnnChat()
        runBlocking { createFolderTask(bobApi(), "Друзья") }
        // The folder is made through the API, and the test leaves for "Контакты" and comes back to
        // "Чаты" before waiting for the "Друзья" chip.
        rule.onNodeWithText("Контакты").performClick()
        rule.waitForIdle()
        rule.onAllNodesWithText("Чаты")[0].performClick()
        waitText("Друзья")
        openSheet()
        waitText("Переместить в папку…")
        rule.onNodeWithText("Переместить в папку…").performClick()
        waitText("Готово")
        // The last "Друзья" match is taken, picking the picker's entry over the list's chip.
        rule.onAllNodesWithText("Друзья").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { runBlocking { bobApi().getChatFilters() }.single().chatCount == 1 }
    }

    @Test
    fun assignBusinessLabel() {
        bobWithAnnChat()
        // The business account is enabled first, before the label it owns is created.
        bobApi().getBusinessAccount(JSONObject().put("action", "enable"))
        bobApi().getBusinessAccount(JSONObject().put("action", "create_label").put("name", "Клиент").put("color", "#2196F3"))
        rule.onNodeWithText("Контакты").performClick()
        rule.waitForIdle()
        rule.onAllNodesWithText("Чаты")[0].performClick()
        waitText("Ann")
        openSheet()
        waitText("Назначить метку")
        rule.onNodeWithText("Назначить метку").performClick()
        waitText("Клиент")
        rule.onNodeWithText("Клиент").performClick()
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.singleOrNull()?.businessLabelName == "Клиент" }
    }

    @Test
    fun mutedChatKeepsGreyBadgeOutOfChipCounts() { // a chat muted (its profile's "Звук") in the list
        bobWithAnnChat()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1").fetchSemanticsNodes().size >= 3 } // the row, "Все" and "Новые" chips, …
        // The mute is toggled through the API rather than the sheet, and a refresh brings the
        // muted state into the list.
        bobApi().performChatAction(vm().uiState.value.conversations.single().id, "toggle_mute")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.single().isMuted }
        // Only the row keeps its (grey) badge; no count takes the chat in.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1").fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun muteAndUnmuteFromList() {
        bobWithAnnChat()
        openSheet()
        waitText("Отключить уведомления")
        rule.onNodeWithText("Отключить уведомления").performClick()
        rule.waitUntil(10_000) { vm().uiState.value.conversations.single().isMuted }
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { !vm().uiState.value.conversationsLoading }
        assertTrue(vm().uiState.value.conversations.single().isMuted) // the server holds it
        // The sheet must close before it is opened again, so the next wait sees the freshly built
        // sheet.
        waitGone("Отключить уведомления")
        openSheet()
        waitText("Включить уведомления")
        rule.onNodeWithText("Включить уведомления").performClick()
        rule.waitUntil(10_000) { !vm().uiState.value.conversations.single().isMuted }
    }
}
