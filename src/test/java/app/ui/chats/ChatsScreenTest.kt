/*
 * Drives MainActivity's Chats tab and its new-conversation pane with Compose test actions under
 * Robolectric. Each test signs in as "bob", then seeds other users, channels or folders on
 * StandInServer, either through registerOnStandIn or an ApiClient. Checks compare what the screen
 * shows with what the server reports back through bobApi, which is built from Bob's live session
 * token. Server calls finish asynchronously, so nearly every step polls with rule.waitUntil for up
 * to 10 seconds. The @After hook logs out and waits for the session to clear, so each test starts
 * from a signed-out activity.
 */
package app.ui.chats

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import standin.StandInServer

/** The Chats tab (ChatsScreen) and the new-conversation pane, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * ViewModelProvider returns the AppViewModel already stored for this activity, so every call
     * reaches the instance the screen itself reads, not a fresh one.
     */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    /** Signs out, so that the next test starts from the sign-in screen. */
    @After
    fun signOut() {
        // logout is posted to the UI thread, and the following wait ensures the session is really
        // null before the next test calls signIn.
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    /**
     * Reads the token at call time and fails with a NullPointerException if nobody is signed in,
     * so it may only be used between signIn and signOut.
     */
    private fun bobApi(): ApiClient = vm().uiState.value.session!!.sessionToken.let { t -> ApiClient({ t }, { 0 }) }

    /**
     * onAllNodesWithText matches the whole text by default, so "Найти" does not match "Найти по
     * username". The wait throws if the text is still absent after 10 seconds.
     */
    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Waits until the pane shown last holds the only text field (the chat list's search has gone). */
    private fun onlyTextField() = rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }

    /** Shows the chat list afresh (it loads folders when it appears). */
    private fun reopenChats() {
        rule.onNodeWithText("Контакты").performClick()
        rule.waitForIdle()
        // The first node labelled "Чаты" is clicked, because onNodeWithText would fail if the
        // label appeared on more than one node.
        rule.onAllNodesWithText("Чаты")[0].performClick()
    }

    /** A public channel of a peer, with its @link; returns its id. */
    private fun peerChannel(title: String, handle: String): Int {
        val ann = registerOnStandIn("ann")
        // The channel is created by a separately registered "ann", so Bob sees it as someone
        // else's public channel that he can join.
        return ApiClient({ ann }, { 0 }).createGroup(title, emptyList(), "", "public", null, true, handle)
    }

    @Test
    fun botsFilterShowsCatalog() {
        rule.signIn("bob")
        registerOnStandIn("weatherbot", "Погода")
        rule.onNodeWithText("Боты").performClick()
        waitText("Погода")
        // The bot's handle is matched as a substring, so any text that contains "@weatherbot"
        // satisfies the check.
        rule.onNodeWithText("@weatherbot", substring = true).assertExists()
    }

    @Test
    fun channelsFilterJoinsPublicChannel() {
        rule.signIn("bob")
        val id = peerChannel("Новости города", "citynews")
        rule.onNodeWithText("Каналы").performClick()
        waitText("Новости города")
        rule.onNodeWithText("Подписаться").performClick()
        // search("") is assumed to list every channel. single throws if the new id is missing or
        // appears twice, and the loop ends once the server marks Bob as a member.
        rule.waitUntil(10_000) { bobApi().search("").single { it.groupId == id }.isMember }
        // The channel's chat opens; it is in the list at once, and back on the list its card is joined.
        rule.waitUntil(10_000) { rule.waitForIdle(); vm().uiState.value.conversations.any { it.id == "g_$id" } }
        rule.waitUntil(10_000) { rule.waitForIdle(); vm().activeChatId == "g_$id" }
        // Pressing back from the opened channel chat should return to the list. The wait below
        // confirms this by looking for the "Каналы" filter.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithText("Каналы").fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
        // With no "Подписаться" button left, the channel card must show the joined state.
        assertTrue(rule.onAllNodesWithText("Подписаться").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun joinRequestIsMarkedSent() { // a channel that takes requests
        rule.signIn("bob")
        val id = peerChannel("Закрытый клуб", "club")
        // Adding the id to requestOnlyGroups makes joining produce a pending request rather than
        // membership. That is why the test checks both joinRequestPending and !isMember.
        StandInServer.requestOnlyGroups.add(id)
        rule.onNodeWithText("Каналы").performClick()
        waitText("Закрытый клуб")
        rule.onNodeWithText("Подписаться").performClick()
        // The button shows "…" while the request is on its way: wait for the server to hold it.
        rule.waitUntil(10_000) { rule.waitForIdle(); bobApi().search("").single { it.groupId == id }.joinRequestPending }
        assertTrue(!bobApi().search("").single { it.groupId == id }.isMember)
    }

    @Test
    fun searchFindsPeopleAndChannels() {
        rule.signIn("bob")
        registerOnStandIn("annette", "Аннет")
        peerChannel("Анонсы", "annonces")
        // The first text field on the list screen is taken to be the search box.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("ann")
        waitText("Аннет")
        waitText("Анонсы")
        // One character is too short for the global search: the found people go away.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("a")
        waitGone("Аннет")
    }

    @Test
    fun folderChipRenameAndDelete() {
        rule.signIn("bob")
        // The folder is created through the API, not the UI. reopenChats is then needed so the
        // list loads folders again and shows the chip.
        runBlocking { createFolderTask(bobApi(), "Работа") }
        reopenChats()
        waitText("Работа")
        rule.onNodeWithText("Работа").performTouchInput { longClick() }
        waitText("Переименовать")
        rule.onNodeWithText("Переименовать").performClick()
        waitText("Сохранить")
        // Requiring a text field as well as the text separates the rename field from the chip,
        // which carries the same "Работа" text.
        rule.onNode(hasSetTextAction() and hasText("Работа")).performTextReplacement("Учёба")
        rule.onNodeWithText("Сохранить").performClick()
        // The chip, not the closing sheet's field, holds the new name.
        waitGone("Сохранить")
        // Excluding text fields means the match succeeds only once a chip (not an editable field)
        // reads "Учёба". The server must then report exactly one folder with that title.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Учёба") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf("Учёба"), runBlocking { bobApi().getChatFilters() }.map { it.title })

        rule.onNode(hasText("Учёба") and !hasSetTextAction()).performTouchInput { longClick() }
        waitText("Удалить папку")
        rule.onNodeWithText("Удалить папку").performClick()
        waitText("Удалить")
        // Once the confirmation is shown, several nodes may read exactly "Удалить". The last one
        // found is clicked, which the test relies on being the confirmation button.
        rule.onAllNodesWithText("Удалить").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitGone("Учёба")
        // After deletion the server must return no folders at all.
        assertTrue(runBlocking { bobApi().getChatFilters() }.isEmpty())
    }

    @Test
    fun composeFindsUserByUsername() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Найти по username")
        rule.onNodeWithText("Найти по username").performClick()
        onlyTextField()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("@ann")
        // The exact match picks the search button, not the "Найти по username" entry.
        rule.onNodeWithText("Найти").performClick()
        // The single hit opens the chat with Ann over the shell and closes the pane.
        waitGone("Найти")
        waitText("Сообщений пока нет")
    }

    @Test
    fun composeSharesInviteLink() { // invite by link
        rule.signIn("bob")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Пригласить по ссылке")
        rule.onNodeWithText("Пригласить по ссылке").performClick()
        // peekNextStartedActivity reads Robolectric's record of started activities without
        // removing it. A chooser is expected because the invite link is offered through a share
        // sheet.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
    }

    @Test
    fun unknownUsernameOpensNoChat() { // no such user
        rule.signIn("bob")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Найти по username")
        rule.onNodeWithText("Найти по username").performClick()
        onlyTextField()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("nobody")
        rule.onNodeWithText("Найти").performClick()
        // The search runs ("Ищем…") and ends with no chat opened and its toast: the pane stays with the query.
        rule.waitForIdle()
        // The waitForIdle before this lets the click start the search, so "Ищем…" can appear
        // before the test waits for it to go.
        waitGone("Ищем…")
        waitText("Найти")
        // ShadowToast keeps the text of the most recent toast, which must be the not-found
        // message.
        assertEquals("Пользователь не найден", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Новое сообщение").assertExists()
        // The pane title and the typed query both remain, so a failed lookup neither closes the
        // pane nor clears the field.
        rule.onNode(hasSetTextAction() and hasText("nobody")).assertExists()
    }

    @Test
    fun composeFindsUserByPhone() { // by phone
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        // Ann stores her phone through a signed profile edit, so the phone search can find her.
        ApiClient({ ann }, { 0 }).postSignedJson("/profile-edit.php", JSONObject().put("username", "ann").put("fullName", "Ann")
            .put("phone", "+79001112233"), true)
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Найти по номеру")
        rule.onNodeWithText("Найти по номеру").performClick()
        onlyTextField()
        // The number is typed with spaces and a dash, while it was stored as "+79001112233".
        // Success therefore shows that the formatting is normalised before the match.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("+7 900 111-22-33")
        rule.onNodeWithText("Найти").performClick()
        waitGone("Найти")
        waitText("Сообщений пока нет")
    }

    @Test
    fun composeCreatesGroupWithPickedMember() { // create a group (member, name, description, photo)
        rule.signIn("bob")
        val ann = registerOnStandIn("ann")
        // Ann messages Bob's "u_" chat so that she appears among his recent conversations, and the
        // member picker offers her as "Ann".
        ApiClient({ ann }, { 0 }).sendText("u_${vm().uiState.value.session!!.userId}", "Привет")
        // Passing true forces a refresh, so the new message shows without waiting for a regular
        // poll.
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitText("Привет")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Создать группу")
        rule.onNodeWithText("Создать группу").performClick()
        waitText("Далее")
        rule.onNodeWithText("Ann").performClick()
        // The counter reading 1 confirms Ann was picked before the test moves on.
        waitText("Участники: 1")
        rule.onNodeWithText("Далее").performClick()
        waitText("Название группы")
        // On this step the first text field is the group name and the second is the description.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Друзья")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Про книги")
        pickAvatar()
        rule.onNodeWithText("Создать").performClick()
        // The new group opens over the shell and the pane closes.
        waitGone("Новое сообщение")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.isGroup && it.title == "Друзья" } }
        // The numeric group id is recovered by stripping the "g_" prefix from the conversation id.
        val id = vm().uiState.value.conversations.first { it.title == "Друзья" }.id.removePrefix("g_").toInt()
        // Two members means Bob, as creator, plus the one picked member.
        assertEquals(2, bobApi().getGroupDetails(id).memberCount)
        assertEquals("Про книги", bobApi().getGroupDetails(id).description)
        assertTrue(bobApi().getGroupDetails(id).avatarUrl.orEmpty().isNotBlank())
    }

    /** Picks a photo for the new group's or channel's avatar in the system picker (Robolectric answers it). */
    private fun pickAvatar() {
        rule.onNodeWithContentDescription("Аватар").performClick()
        // A few fixed bytes are written to a cache file so the picker can return a real file Uri.
        val photo = java.io.File(rule.activity.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
        rule.runOnIdle {
            // nextStartedActivityForResult removes the picker launch from Robolectric's queue.
            // receiveResult then hands the activity RESULT_OK with the file Uri, as a real picker
            // would.
            val picker = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Аватар").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun composeCreatesChannelWithLink() { // create a channel (name, description, @link, photo)
        rule.signIn("bob")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Создать канал")
        rule.onNodeWithText("Создать канал").performClick()
        waitText("Название канала")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Новости Боба")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Главное за день")
        // The third field is the @link. "Ссылка свободна" must appear before creating, because the
        // link is checked as it is typed.
        rule.onAllNodes(hasSetTextAction())[2].performTextInput("Bob-News")
        waitText("Ссылка свободна")
        pickAvatar()
        rule.onNodeWithText("Создать").performClick()
        waitGone("Новое сообщение")
        // The channel is found on the server by title, and its creator must already be a member.
        val hit = bobApi().search("").single { it.title == "Новости Боба" }
        assertTrue(hit.isMember)
        val details = bobApi().getGroupDetails(hit.groupId)
        assertEquals("Главное за день", details.description)
        assertTrue(details.avatarUrl.orEmpty().isNotBlank())
    }

    @Test
    fun channelWithTakenLinkIsNotCreated() { // the @link is checked as it is typed; a taken one keeps "Создать" off
        rule.signIn("bob")
        // The peer takes the handle "bobnews" first, so Bob's attempt at the same link must
        // collide.
        peerChannel("Чужой", "bobnews")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        waitText("Создать канал")
        rule.onNodeWithText("Создать канал").performClick()
        waitText("Название канала")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Новости Боба")
        rule.onAllNodes(hasSetTextAction())[2].performTextInput("bobnews")
        waitText("Эта ссылка уже занята")
        rule.onNodeWithText("Создать").assertIsNotEnabled()
        // performTextInput appends, so the link becomes "bobnews2". That link is free, which turns
        // "Создать" back on.
        rule.onAllNodes(hasSetTextAction())[2].performTextInput("2")
        waitText("Ссылка свободна")
        rule.onNodeWithText("Создать").assertIsEnabled()
    }
}
