/*
 * Robolectric UI tests in which bob signs in to MainActivity while ann, and in some tests cat or
 * carol, act through their own ApiClient; each test drives the chat screen and then checks what
 * the other side's client sees. openChatWithAnn fills the shared bobId, annToken, ann and annId
 * fields before a test body uses them, and tests that skip it set only the fields they need. After
 * each test the view model logs out and the test waits until the session is null, so the next test
 * starts signed out.
 */
package app.ui.chat

import android.content.ClipboardManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import app.api.BusinessSocket
import app.api.TypingStatus
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.chat.ChatMessage
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat screen's menu jobs (selection, forward, ⋮ menu, banners, typing, mentions, hashtags), Bob's chat with Ann opened from the list. */
// A phone-sized screen: the chat stacks its header, banners, list, media row and input.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ChatMenuJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * Same owner and factory as the activity, so this returns the activity's own AppViewModel.
     */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        // logout runs on the UI thread, and the wait below holds the test until the session is
        // cleared.
        rule.runOnUiThread { vm().logout() }
        rule.waitUntil(10_000) { vm().uiState.value.session == null }
    }

    private lateinit var ann: ApiClient
    private var annToken = ""
    private var annId = 0
    private var bobId = 0

    /**
     * Logs in with an unauthenticated client only to learn the user's id. The returned client
     * pairs the given token with that id; the session created by this login is not used.
     */
    private fun client(username: String, token: String): ApiClient {
        val id = ApiClient({ null }, { 0 }).postSignedJson("/login.php", org.json.JSONObject().put("login", username).put("password", "secret123"), false)
            .getJSONObject("user").getInt("id")
        return ApiClient({ token }, { id })
    }

    /** Signs Bob in; Ann writes [sent] to him; Bob opens her chat from the chat list. */
    private fun openChatWithAnn(vararg sent: String) {
        // Messages need at least one argument, since sent.last() throws on an empty list.
        rule.signIn("bob")
        bobId = vm().uiState.value.session!!.userId
        annToken = registerOnStandIn("ann")
        ann = client("ann", annToken)
        annId = ann.getUserId()
        sent.forEach { ann.sendMessage("u_$bobId", it) }
        // Forces the chat list to reload, so ann's messages show up without waiting for a push.
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitFor(sent.last())
        rule.onNodeWithText("Ann").performClick()
        // ArrowBack shows only once the chat screen is open; waiting for it keeps the next wait
        // from matching the chat list's preview.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("ArrowBack").fetchSemanticsNodes().isNotEmpty() }
        waitFor(sent.last())
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Unlike waitFor, this also counts editable nodes, so typed text must be gone too.
     */
    private fun waitGone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** The message [text] in the open chat (the chat list under it may show the same text last). */
    private fun msg(text: String) = rule.onAllNodes(hasText(text) and !hasSetTextAction()).onLast()
    /**
     * A long press opens the message's menu.
     */
    private fun longPress(text: String) = msg(text).performTouchInput { longClick() }

    /**
     * Opens the ⋮ menu and taps the item, which must be the only node with that text.
     */
    private fun menu(item: String) {
        rule.onNodeWithContentDescription("MoreVert").performClick()
        rule.onNodeWithText(item).performClick()
    }

    /**
     * Only ChatMessage items are kept from ann's side of the chat.
     */
    private fun annSees(): List<ChatMessage> = ann.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>()

    @Test
    fun selectsMessagesThenCopiesAndDeletesThem() {
        openChatWithAnn("Раз", "Два", "Три")
        longPress("Раз")
        rule.onNodeWithText("Выбрать").performClick()
        msg("Три").performClick()
        // The selection count of 2 is taken from the last matching node.
        rule.onAllNodesWithText("2").onLast().assertExists()
        rule.onNodeWithContentDescription("ContentCopy").performClick()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip
        // The copied text joins the selected messages with newlines in chat order.
        assertEquals("Раз\nТри", clip?.getItemAt(0)?.text?.toString())
        // A tap while selecting toggles; the bin deletes the selected ones (for me: they are Ann's).
        longPress("Два")
        rule.onNodeWithText("Выбрать").performClick()
        rule.onNodeWithContentDescription("Delete").performClick()
        // The messages are ann's, so only deleting for oneself is offered.
        rule.onNodeWithText("Удалить у всех").assertDoesNotExist()
        rule.onNodeWithText("Удалить у меня").performClick()
        waitGone("Два")
        // ann's side still holds all three messages.
        assertEquals(listOf("Раз", "Два", "Три"), annSees().map { it.text })
    }

    @Test
    fun forwardsSelectedMessagesToAnotherChat() {
        openChatWithAnn("Новость дня")
        val cat = client("cat", registerOnStandIn("cat"))
        cat.sendMessage("u_$bobId", "Привет от Cat")
        rule.runOnUiThread { vm().refreshConversations(true) }
        // Waits until cat's chat is in bob's list, so the forward picker can offer it.
        rule.waitUntil(10_000) { vm().uiState.value.conversations.any { it.id == "u_${cat.getUserId()}" } }
        longPress("Новость дня")
        rule.onNodeWithText("Выбрать").performClick()
        rule.onNodeWithContentDescription("Переслать").performClick()
        rule.onAllNodesWithText("Cat").onLast().performClick()
        rule.onNode(hasText("Отправить") and hasClickAction()).performClick()
        // cat's thread holds its own message plus the forwarded one.
        rule.waitUntil(10_000) { cat.loadThread("u_$bobId").messages.size == 2 }
        val forwarded = cat.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>().last()
        assertEquals("Новость дня", forwarded.text)
        // The forward keeps the original sender's username.
        assertEquals("ann", forwarded.forwardedFromUsername)
    }

    @Test
    fun setsTheAutoDeleteTimer() {
        openChatWithAnn("Тайное")
        menu("Автоудаление сообщений")
        rule.onNodeWithText("24 часа").performClick()
        waitFor("Сообщения удаляются через 24 часа")
        // 24 hours is stored as 86400 seconds, and ann's client reads the same timer.
        assertEquals(24 * 3600, ann.loadThread("u_$bobId").autoDeleteSeconds)
        menu("Автоудаление сообщений")
        rule.onNodeWithText("Выкл.").performClick()
        waitGone("Сообщения удаляются через 24 часа")
        assertEquals(0, ann.loadThread("u_$bobId").autoDeleteSeconds)
    }

    @Test
    fun anExpiringMessageLeavesTheOpenChat() { // under the timer, Ann's new message goes from the open chat when its time is up
        openChatWithAnn("Надолго")
        // ann sets a 4-second timer on the chat, after "Надолго" was sent.
        kotlinx.coroutines.runBlocking { setAutoDelete(ann, "u_$bobId", 4) }
        ann.sendMessage("u_$bobId", "Ненадолго")
        waitFor("Ненадолго")
        // The cleaner looks once a second (on the rule's clock): a second a try, until the message's time has passed.
        rule.waitUntil(15_000) { rule.mainClock.advanceTimeBy(1_000); rule.onAllNodesWithText("Ненадолго").fetchSemanticsNodes().isEmpty() }
        // The message sent before the timer stays.
        msg("Надолго").assertExists()
    }

    @Test
    fun clearsTheHistoryForMe() {
        openChatWithAnn("Старое")
        menu("Очистить историю")
        // A private chat offers clearing only for oneself, and ann's copy stays.
        rule.onNodeWithText("Очистить у всех").assertDoesNotExist()
        rule.onNodeWithText("Очистить у себя").performClick()
        waitFor("Сообщений пока нет")
        assertEquals(listOf("Старое"), annSees().map { it.text })
    }

    @Test
    fun clearsAGroupsHistoryForEveryone() { // the group's creator clears it for all its members
        openChatWithAnn("Привет")
        // bob's client is built from the app's session token, so the group is created as him.
        val bob = client("bob", vm().uiState.value.session!!.sessionToken)
        val groupId = bob.createGroup("Клуб", listOf(annId), "", "private", null, false)
        ann.sendMessage("g_$groupId", "Старое в клубе")
        // The group opens through pendingChatId, not from the chat list.
        rule.runOnIdle { rule.activity.pendingChatId = "g_$groupId" }
        waitFor("Старое в клубе")
        menu("Очистить историю")
        // As the group's creator, bob is offered clearing for everyone.
        waitFor("Очистить у всех")
        rule.onNodeWithText("Очистить у всех").performClick()
        rule.waitUntil(10_000) { ann.loadThread("g_$groupId").messages.filterIsInstance<ChatMessage>().none { it.text == "Старое в клубе" } }
    }

    @Test
    fun blocksThePartner() {
        openChatWithAnn("Спам")
        menu("Заблокировать")
        rule.onNode(hasText("Заблокировать") and hasClickAction()).performClick()
        // After the block, ann's sends fail; runCatching turns the exception into a failure the
        // wait can poll for.
        rule.waitUntil(10_000) { runCatching { ann.sendMessage("u_$bobId", "Ещё спам") }.isFailure }
    }

    @Test
    fun addsAnUnknownPartnerToContacts() {
        openChatWithAnn("Мы знакомы?")
        // The banner shows because ann is not among bob's contacts.
        waitFor("Нет в контактах")
        rule.onNodeWithText("Добавить").performClick()
        waitGone("Нет в контактах")
        // The contact is saved in the account's contact store off the main thread (SaveContactAliasJob).
        rule.waitUntil(10_000) { vm().isExplicitContact(annId) }
    }

    @Test
    fun showsThePartnerTypingAndPresence() {
        openChatWithAnn("Сейчас напишу")
        ann.sendTypingIndicator("u_$bobId", "text", true)
        // The typing label follows ann's indicator on, then off.
        waitFor("печатает")
        ann.sendTypingIndicator("u_$bobId", "text", false)
        waitGone("печатает")
        // Bob's app reports him online (its heartbeat); Ann's heartbeat shows her online when her chat opens again.
        rule.waitUntil(10_000) { ann.getUser(bobId).isOnline }
        // Before ann's heartbeat her status reads as recently seen; after it, reopening the chat
        // shows her online.
        waitFor("был(а) недавно")
        ann.sendPresenceHeartbeat(true, false)
        rule.onNodeWithContentDescription("ArrowBack").performClick()
        rule.onNodeWithText("Ann").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("ArrowBack").fetchSemanticsNodes().isNotEmpty() }
        waitFor("в сети")
    }

    @Test
    fun tellsThePartnerThatOneTypes() { // one's own typing (AppViewModel.notifyTyping), as Ann's realtime socket gets it
        openChatWithAnn("Ты тут?")
        // A client-side socket for ann, used only to watch what bob's app sends.
        val scope = CoroutineScope(Dispatchers.IO)
        // started is set before connect(), and the wait below holds until the socket's
        // reconnecting flag is true before bob types.
        val socket = BusinessSocket(scope, { annToken }, {}, { null }, { null }, { null }, { null }).apply { started.set(true) }
        val typing = CopyOnWriteArrayList<TypingStatus>()
        // UNDISPATCHED subscribes the collector before connect() can emit anything. Events arrive
        // on an IO thread, hence the thread-safe list.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { socket.events.collect { if (it is TypingStatus) typing.add(it) } }
        socket.connect()
        rule.waitUntil(10_000) { socket.reconnecting.get() }
        rule.onNode(hasSetTextAction()).performTextInput("Да")
        // Typing into the composer must reach ann as an active status for this chat.
        rule.waitUntil(10_000) { typing.any { it.chatId == "u_$bobId" && it.active } }
        // Disconnecting and cancelling the scope stop the socket's background work after the test.
        socket.disconnect()
        scope.cancel()
    }

    @Test
    fun suggestsAGroupsMembersForABareAt() { // in a group: its members (LoadItemCoroutine), from the "@" alone
        rule.signIn("bob")
        bobId = vm().uiState.value.session!!.userId
        ann = client("ann", registerOnStandIn("ann"))
        val group = ann.createGroup("Клуб", listOf(bobId), "", "private", null, false)
        ann.sendMessage("g_$group", "Кого позвать?")
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitFor("Клуб")
        rule.onNodeWithText("Клуб").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("ArrowBack").fetchSemanticsNodes().isNotEmpty() }
        // A bare "@" lists the group's members.
        rule.onNode(hasSetTextAction()).performTextInput("@")
        waitFor("ann")
        rule.onNode(hasText("ann") and !hasSetTextAction()).performClick()
        // Picking a member inserts the mention with a trailing space.
        rule.onNode(hasSetTextAction() and hasText("@ann ")).assertExists()
    }

    @Test
    fun suggestsUsersForAnAtMention() {
        openChatWithAnn("Кого позвать?")
        // carol exists only on the server, so the "@car" prefix has to find her there.
        registerOnStandIn("carol")
        rule.onNode(hasSetTextAction()).performTextInput("Позови @car")
        waitFor("carol")
        rule.onNode(hasText("carol") and !hasSetTextAction()).performClick()
        // The typed prefix is replaced by the full name plus a space.
        rule.onNode(hasSetTextAction() and hasText("Позови @carol ")).assertExists()
    }

    @Test
    fun searchesAHashtagFromAMessage() { // the tag's hits; one of another chat opens that chat at its message
        openChatWithAnn("#отпуск в горах", "Без тегов")
        val group = ann.createGroup("Клуб", listOf(bobId), "", "private", null, false)
        ann.sendMessage("g_$group", "Кто ещё в #отпуск?")
        // Forty later messages push the tagged message out of the group chat's initial view.
        repeat(40) { ann.sendMessage("g_$group", "Сообщение $it") }
        // The tag's link (a child of the message's text) is tapped through its click action.
        rule.onAllNodes(hasClickAction() and hasParent(hasText("#отпуск в горах") and !hasSetTextAction()), useUnmergedTree = true).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        // At least two nodes means the hit list shows the tag next to the message it came from.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("#отпуск в горах").fetchSemanticsNodes().size >= 2 }
        // This tab limits the hits to bob's own chats, where the group's message appears.
        rule.onNodeWithText("Мои чаты").performClick()
        waitFor("Кто ещё в #отпуск?")
        msg("Кто ещё в #отпуск?").performClick()
        // The group's chat opens, scrolled up to the message among its 40 later ones.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Кто ещё в #отпуск?") and !hasSetTextAction()).fetchSemanticsNodes().singleOrNull()
            ?.let { it.boundsInRoot.top >= 0 && it.boundsInRoot.bottom <= rule.onRoot().fetchSemanticsNode().size.height } == true }
        // The open chat is now the group, not the chat with ann.
        rule.onNodeWithText("Без тегов").assertDoesNotExist()
    }

    @Test
    fun aHashtagHitOlderThanTheLoadedMessagesOpensTheChatAtIt() { // the hit's message is older than the chat's first page
        // 80 fillers sit between the two tagged messages, so the older hit lies outside the chat's
        // first page.
        openChatWithAnn("#отпуск давно", *Array(80) { "Сообщение $it" }, "Снова #отпуск")
        rule.onAllNodes(hasClickAction() and hasParent(hasText("Снова #отпуск") and !hasSetTextAction()), useUnmergedTree = true).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        waitFor("#отпуск давно")
        msg("#отпуск давно").performClick()
        // Passes only when exactly one node shows the message and it lies fully within the root's
        // height.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("#отпуск давно") and !hasSetTextAction()).fetchSemanticsNodes().singleOrNull()
            ?.let { it.boundsInRoot.top >= 0 && it.boundsInRoot.bottom <= rule.onRoot().fetchSemanticsNode().size.height } == true }
    }

    @Test
    fun acceptsADayStreakInvite() {
        rule.signIn("bob")
        bobId = vm().uiState.value.session!!.userId
        ann = client("ann", registerOnStandIn("ann"))
        ann.sendMessage("u_$bobId", "Давай серию?")
        // The invite is sent through the raw endpoint as ann.
        ann.postSignedJson("/messages-series-invite.php", org.json.JSONObject().put("partnerId", bobId).put("action", "send"), true)
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitFor("Давай серию?")
        rule.onNodeWithText("Ann").performClick()
        waitFor("Ann · серия дней")
        // Accepting removes the invite banner and sets the server status to accepted.
        rule.onNodeWithText("Принять").performClick()
        waitGone("Ann · серия дней")
        assertEquals("accepted", ann.getInviteStatus(bobId).first.status)
        menu("\u041E \u0441\u0435\u0440\u0438\u0438 \u0434\u043D\u0435\u0439")
        // The menu item opens a sheet that holds this text.
        waitFor("Пишите друг другу каждый день")
    }

    @Test
    fun restoresABrokenDayStreak() { // the sheet's restore brings the missed day back
        rule.signIn("bob")
        bobId = vm().uiState.value.session!!.userId
        ann = client("ann", registerOnStandIn("ann"))
        val bob = client("bob", vm().uiState.value.session!!.sessionToken)
        ann.postSignedJson("/messages-series-invite.php", org.json.JSONObject().put("partnerId", bobId).put("action", "send"), true)
        // bob accepts through the same endpoint, then each side writes once.
        bob.postSignedJson("/messages-series-invite.php", org.json.JSONObject().put("partnerId", ann.getUserId()).put("action", "accept"), true)
        ann.sendMessage("u_$bobId", "Привет")
        bob.sendMessage("u_${ann.getUserId()}", "Привет!")
        // The server's calendar moves two days ahead, so the streak breaks.
        standin.StandInServer.daysPass(2)
        rule.runOnUiThread { vm().refreshConversations(true) }
        waitFor("Привет!")
        rule.onNodeWithText("Ann").performClick()
        waitFor("Привет")
        menu("\u041E \u0441\u0435\u0440\u0438\u0438 \u0434\u043D\u0435\u0439")
        // The sheet reports the broken streak.
        waitFor("Серия прервана")
        rule.onNodeWithText("\uD83D\uDD25 Восстановить огонёк").performClick()
        // Restoring is confirmed when the server reports a streak of 2.
        rule.waitUntil(10_000) { ann.getInviteStatus(bobId).second?.streak == 2 }
    }
}
