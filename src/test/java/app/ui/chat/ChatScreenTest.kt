package app.ui.chat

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
import app.chat.ChatDraftStore
import me.twin.app.onMainThread
import standin.StandInServer
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import android.content.ClipboardManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import app.ui.business.saveQuickReply
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Rule
import androidx.datastore.preferences.core.edit
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Test
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import app.ui.profile.openGroupInfo
import app.ui.profile.tapAndWait
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat screen's messaging jobs, signed in through MainActivity against the stand-in, with a peer "ann". */
// A phone-sized screen: the chat stacks its header, banners, list, media row and input.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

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

    /** Signs bob in, registers ann (who writes [sent] to bob) and opens bob's chat with ann with the app's own client. */
    private fun openChatWithAnn(vararg sent: String) {
        rule.signIn("bob")
        val token = registerOnStandIn("ann")
        val annId = idOf("ann")
        bobId = idOf("bob")
        ann = ApiClient({ token }, { annId })
        sent.forEach { ann.sendMessage("u_$bobId", it) }
        annChat = "u_$annId"
        openChat()
        waitFor(sent.lastOrNull() ?: "Сообщений пока нет")
    }

    private var annChat = ""

    /**
     * Opens the chat with ann through the app, by the chat id that a push or a shortcut hands MainActivity.
     * [n] > 0 closes the open chat first (back) and opens it anew.
     */
    private fun openChat(n: Int = 0) {
        if (n > 0) rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.runOnIdle { rule.activity.pendingChatId = annChat }
    }

    /** Waits for [text] shown outside the input field. */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    /** Types [text] and taps the composer's [button] (its send, or "Сохранить" of an edit). */
    private fun send(text: String, button: String = "Отправить") {
        type(text)
        rule.onNodeWithContentDescription(button).performClick()
        waitFor(text)
        waitSent()
    }

    /** Waits until no message is pending (🕓) any more. */
    private fun waitSent() = rule.waitUntil(10_000) { rule.onAllNodes(hasText("🕓", substring = true)).fetchSemanticsNodes().isEmpty() }

    private fun annSees(): List<ChatMessage> = ann.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>()

    /** The device's network as the app's ConnectivityMonitor reads it (Robolectric's has no internet capability); its callbacks are told. */
    private fun network(online: Boolean) {
        val connectivity = rule.activity.getSystemService(android.net.ConnectivityManager::class.java)!!
        val active = connectivity.activeNetwork!!
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(active, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { if (online) it.onAvailable(active) else it.onLost(active) }
    }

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
        rule.onAllNodesWithText("Ann")[0].assertExists()
        send("Привет, Ann")
        assertEquals(listOf("Привет, Боб", "Привет, Ann"), annSees().map { it.text })
        assertTrue(annSees().first().isRead)
    }

    @Test
    fun sendsTheEmptyChatsGreetingStickerWithOneTap() { // the empty chat's intro (ChatEmptyIntro) offers a sticker
        openChatWithAnn()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Стикер").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Стикер").performClick()
        rule.waitUntil(10_000) { annSees().any { !it.stickerImageUrl.isNullOrBlank() } }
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

    @Test
    fun peersEditReactionAndDeleteReachTheOpenChat() { // P6: through the socket's events and ChatEventHandler
        openChatWithAnn("Встречаемся в 5", "Не забудь")
        val (first, second) = annSees().map { it.id.toInt() }
        runBlocking {
            editMessage(ann, "u_$bobId", first, "Встречаемся в 6")
            SendReactionCoroutine(ann, "u_$bobId", first, "🔥")()
        }
        ann.deleteMessages("u_$bobId", arrayListOf(second), false)
        waitFor("Встречаемся в 6")
        waitFor("🔥 1")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не забудь").fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasText("изменено", substring = true)).assertExists()
    }

    @Test
    fun callsThePartnerFromTheHeader() { // the top bar's call button calls the partner, as the Calls tab does
        openChatWithAnn("Позвони мне")
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        rule.onNodeWithContentDescription("Call").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Вызов…").fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(10_000) { rule.waitForIdle(); ann.getCallHistory().first.firstOrNull()?.status == "ringing" }
        val calls = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].voiceCalls
        // The call's id comes with the start's answer, on the main looper, which runs only when idled.
        rule.waitUntil(10_000) { rule.waitForIdle(); calls.state.value.callId != null }
        rule.onNodeWithContentDescription("Завершить").performClick()
        // A ring that the caller ends is a missed call for the callee.
        rule.waitUntil(10_000) { rule.waitForIdle(); ann.getCallHistory().first.first().status == "missed" }
    }

    @Test
    fun unsentMessageStaysMarkedAndIsSentAgain() {
        openChatWithAnn()
        network(online = true)
        StandInServer.stop()
        type("Без сети")
        rule.onNodeWithContentDescription("Отправить").performClick()
        waitFor("Не отправлено · Повторить")
        StandInServer.start()
        rule.onNodeWithText("Не отправлено · Повторить").performClick()
        waitSent()
        rule.onNodeWithText("Не отправлено · Повторить").assertDoesNotExist()
        assertEquals(listOf("Без сети"), annSees().map { it.text })
    }

    @Test
    fun unsentMessageIsSentByItselfWhenTheNetworkReturns() { // reopened offline, the chat shows its thread and the unsent message
        openChatWithAnn("Привет, Боб")
        network(online = false)
        StandInServer.stop()
        type("Без сети")
        rule.onNodeWithContentDescription("Отправить").performClick()
        waitFor("Не отправлено · Повторить")
        openChat(1)
        waitFor("Привет, Боб")
        waitFor("Без сети")
        waitFor("Не отправлено · Повторить")
        // The failed load of the thread shows no exception text.
        rule.waitForIdle()
        rule.onNode(hasText("Failed to connect", substring = true)).assertDoesNotExist()
        StandInServer.start()
        network(online = true)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("Привет, Боб", "Без сети"), annSees().map { it.text })
    }

    @Test
    fun anUnsentGifShowsItsGifUntilSent() { // the outbox's bubble draws the GIF as a sent one does (a video note's: VideoNoteTest)
        openChatWithAnn()
        network(online = true)
        rule.onNodeWithText("GIF").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Собака").fetchSemanticsNodes().isNotEmpty() }
        StandInServer.stop()
        rule.onAllNodesWithContentDescription("Собака")[0].performClick()
        waitFor("Не отправлено · Повторить")
        rule.onNodeWithContentDescription("GIF").assertExists()
        StandInServer.start()
        rule.onNodeWithText("Не отправлено · Повторить").performClick()
        rule.waitUntil(10_000) { annSees().any { it.text.startsWith("[twgif]") } }
    }

    @Test
    fun keepsTheDraftOfAChatUntilSent() {
        openChatWithAnn()
        type("Черновик")
        rule.mainClock.advanceTimeBy(1_000)
        openChat(1)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Черновик") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        waitFor("Сообщений пока нет")
        send("Черновик")
        assertEquals("", ChatDraftStore.getDraft(rule.activity, annChat))
    }

    /** Past 200 drafts the surplus goes, but never the draft just written. */
    @Test
    fun draftJustWrittenStaysPastTwoHundred() {
        val chats = (1..300).map { "u_${1000 + it}" }
        try {
            for (chat in chats) {
                ChatDraftStore.saveDraft(rule.activity, chat, "Черновик $chat")
                assertEquals("Черновик $chat", ChatDraftStore.getDraft(rule.activity, chat))
            }
        } finally {
            chats.forEach { ChatDraftStore.clearDraft(rule.activity, it) }
        }
    }

    @Test
    fun pinsAMessageAndUnpinsItFromTheBanner() {
        openChatWithAnn("Адрес: Ленина, 1")
        menu("Адрес: Ленина, 1", "Закрепить")
        waitFor("Закреплённое сообщение")
        assertEquals("Адрес: Ленина, 1", ann.loadThread("u_$bobId").pinnedMessage?.message)
        openChat(1)
        waitFor("Закреплённое сообщение")
        rule.onNodeWithContentDescription("Открепить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Закреплённое сообщение").fetchSemanticsNodes().isEmpty() }
        assertEquals(null, ann.loadThread("u_$bobId").pinnedMessage)
    }

    @Test
    fun thePinnedBannersTapShowsAnOlderPinnedMessage() {
        openChatWithAnn("Адрес: Ленина, 1", *Array(80) { "Сообщение $it" })
        val pinned = ann.loadThread("u_$bobId", 100).messages.first { it.text == "Адрес: Ленина, 1" }
        runBlocking { PinMessageRequest(ann, "u_$bobId", pinned.id.toInt()) }
        openChat(1)
        waitFor("Закреплённое сообщение")
        rule.onNodeWithText("Закреплённое сообщение").performClick()
        // The message shows beside the banner's line once loaded and scrolled to.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Адрес: Ленина, 1") and !hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun searchLoadsOlderPagesUntilAMatchAndShowsIt() {
        openChatWithAnn("Купи хлеб", *Array(80) { "Сообщение $it" })
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("хлеб")
        rule.onNodeWithText("Нет совпадений").assertExists()
        rule.onNodeWithText("↑").performClick()
        waitFor("1 из 1")
        waitFor("Купи хлеб")
    }

    @Test
    fun searchFindsLoadedMessagesAndStepsThroughThem() {
        openChatWithAnn("Купи хлеб", "И молоко", "Хлеб чёрный")
        rule.onNodeWithContentDescription("Search").performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("хлеб")
        rule.onNodeWithText("1 из 2").assertExists()
        rule.onNodeWithText("↑").performClick()
        rule.onNodeWithText("2 из 2").assertExists()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("ы")
        rule.onNodeWithText("Нет совпадений").assertExists()
    }

    @Test
    fun serviceThreadIsReadOnly() {
        openChatWithAnn()
        annChat = "service"
        openChat(1)
        waitFor("Сюда нельзя писать — только сервисные уведомления")
        rule.onNode(hasSetTextAction()).assertDoesNotExist()
    }

    /** Picks [file] in the system picker that the attachment's [button] opens (Robolectric answers the started activity). */
    private fun pick(button: String, file: File) {
        rule.onNodeWithContentDescription("Вложение").performClick()
        rule.onNodeWithText(button).performClick()
        rule.runOnIdle {
            val started = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().setData(if (button == "Файл") pickedFile(rule.activity, file.name, file.readBytes()) else Uri.fromFile(file)))
        }
    }

    @Test
    fun sendsAPhotoAndAFile() {
        openChatWithAnn()
        pick("Фото", File(rule.activity.cacheDir, "cat.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) })
        // The photo shows at once, with its upload's cross until it is sent.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() &&
            rule.onAllNodesWithContentDescription("Отменить").fetchSemanticsNodes().isEmpty() }
        pick("Файл", File(rule.activity.cacheDir, "notes.txt").apply { writeText("список") })
        waitFor("📎 notes.txt")
        rule.waitUntil(10_000) { annSees().size == 2 }
        val sent = annSees()
        assertTrue(sent[0].imageUrl.orEmpty().isNotBlank())
        assertEquals("notes.txt", sent[1].fileName)
    }

    @Test
    fun composerIsReadyAgainAfterAFileIsSent() { // the upload's progress and sending state end with the upload
        openChatWithAnn()
        pick("Файл", File(rule.activity.cacheDir, "notes.txt").apply { writeText("список") })
        // The sender reads the file off the main thread and goes on there to upload it; the main thread runs until the
        // upload's answer is back, and the upload's last progress report may come after it.
        while (annSees().isEmpty()) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        Thread.sleep(300)
        waitFor("📎 notes.txt")
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodes(hasText("Загрузка…", substring = true)).fetchSemanticsNodes().isEmpty() }
        send("И ещё текст")
        assertEquals("И ещё текст", annSees().last().text)
    }

    /** Bob creates a poll in the chat with ann through the clip's "Опрос" sheet (after [settings] there) and votes for its second answer. */
    private fun createPollAndVote(settings: () -> Unit = {}) {
        openChatWithAnn()
        rule.onNodeWithContentDescription("Вложение").performClick()
        rule.onNodeWithText("Опрос").performClick()
        rule.onNode(hasText("Вопрос") and hasSetTextAction()).performTextInput("Куда пойдём?")
        rule.onNode(hasText("Вариант 1") and hasSetTextAction()).performTextInput("В кино")
        rule.onNode(hasText("Вариант 2") and hasSetTextAction()).performTextInput("В парк")
        settings()
        rule.onNodeWithText("Создать").performClick()
        waitFor("Куда пойдём?")
        rule.onNodeWithText("В парк").performClick()
        waitFor("1 ответ")
    }

    @Test
    fun createsAPollVotesAndTakesTheVoteBack() {
        createPollAndVote()
        assertEquals(1, annSees().single().poll?.totalVotes)
        rule.onNodeWithText("Отменить голос").performClick()
        waitFor("0 ответов")
        assertEquals(0, annSees().single().poll?.totalVotes)
    }

    @Test
    fun multiAnswerPollKeepsAVoteThatCannotBeTakenBack() { // the sheet's two settings
        createPollAndVote {
            // The switches "Можно отменить голос" (on) and "Несколько ответов" (off), in this order.
            rule.onAllNodes(isToggleable())[0].performClick()
            rule.onAllNodes(isToggleable())[1].performClick()
        }
        rule.onNodeWithText("Отменить голос").assertDoesNotExist()
        rule.onNodeWithText("В кино").performClick()
        rule.waitUntil(10_000) { annSees().single().poll!!.options.all { it.votesCount == 1 } }
        // The server's refusal shows as it does online (Robolectric's network has no internet until told).
        network(online = true)
        rule.onNodeWithText("В парк").performClick()
        waitFor("Голос нельзя отменить")
        assertEquals(2, annSees().single().poll!!.options.sumOf { it.votesCount })
    }

    @Test
    fun closesItsPollAndShowsTheVoters() {
        createPollAndVote()
        // The count opens the voters' sheet: bob under his answer, and the author's button that ends the poll.
        rule.onNodeWithText("1 ответ").performClick()
        waitFor("В парк — 1 (100%)")
        rule.onNodeWithText("Bob").assertExists()
        rule.onNodeWithText("Завершить опрос").performClick()
        waitFor("Опрос завершён")
        val poll = annSees().single()
        assertTrue(poll.poll!!.isClosed)
        assertTrue(runCatching { ann.votePoll(poll.id.toInt(), poll.poll!!.options.first().id) }.isFailure)
    }

    @Test
    fun loadsOlderMessagesPageByPage() {
        openChatWithAnn(*Array(85) { "Сообщение ${it + 1}" })
        rule.onNodeWithText("Сообщение 5").assertDoesNotExist()
        // The list's top (the oldest loaded message) brings the older page.
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText("Сообщение 6")) }.isSuccess }
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText("Сообщение 5")) }.isSuccess }
        rule.onNodeWithText("Сообщение 5").assertExists()
    }

    @Test
    fun picksABusinessQuickReplyInTheComposer() {
        openChatWithAnn()
        // Bob's business account on and its quick reply (kept from Settings › Бизнес-режим, BusinessSettingsTest); the
        // chat loads them as it opens.
        val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
            JSONObject().put("login", "bob").put("password", "secret123"), false).getString("sessionToken")
        val bob = ApiClient({ token }, { bobId })
        bob.getBusinessAccount(JSONObject().put("action", "enable"))
        bob.saveQuickReply(null, "hello", "Добрый день!")
        openChat(1)
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Быстрые ответы").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Быстрые ответы").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("/hello").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("/hello").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Добрый день!") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("/hello").assertDoesNotExist()
        rule.onNodeWithContentDescription("Отправить").performClick()
        waitFor("Добрый день!")
        waitSent()
        assertEquals(listOf("Добрый день!"), annSees().map { it.text })
    }

    @Test
    fun copiesAMessageText() {
        openChatWithAnn("Код: 4711")
        menu("Код: 4711", "Копировать")
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip
        assertEquals("Код: 4711", clip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun copiesALinkFromItsCard() { // the link card's copy button
        openChatWithAnn("https://example.org/docs")
        rule.onNodeWithContentDescription("Копировать ссылку").performClick()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip
        assertEquals("https://example.org/docs", clip?.getItemAt(0)?.text?.toString())
    }

    @Test
    fun showsTheLinkedPagesPreviewAndAVideosThumbnail() { // the page's title, description and picture; a video link's thumbnail
        StandInServer.publishPage("/article", "Новая статья", "О чём она")
        openChatWithAnn("Читай https://pages.example/article", "Видео https://youtu.be/abcdefghijk")
        waitFor("Новая статья")
        waitFor("О чём она")
        waitFor("Смотреть видео")
        rule.waitUntil(10_000) { rule.waitForIdle(); StandInServer.webRequests.containsAll(listOf("pages.example/article.png", "i.ytimg.com/vi/abcdefghijk/hqdefault.jpg")) }
    }

    @Test
    fun opensTheInviteAndProfileLinksOfMessages() { // an invite's card (the group's title) opens the group to join; a profile link, the profile
        openChatWithAnn()
        val group = ann.createGroup("Клуб", emptyList(), "", "private", null, false)
        ann.sendMessage("u_$bobId", "Мой профиль: https://chatapp.example/u/ann")
        ann.sendMessage("u_$bobId", "Вступай: https://chatapp.example/join/${ann.getGroupDetails(group).inviteUrl.substringAfterLast('/')}")
        waitFor("Клуб")
        rule.onNodeWithText("Клуб").performClick()
        waitFor("Вступить в группу")
        rule.onNodeWithText("Вступить в группу").performClick()
        rule.waitUntil(10_000) { rule.waitForIdle(); ann.getGroupDetails(group).memberCount == 2 }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Вступай:", substring = true)).fetchSemanticsNodes().isEmpty() }
        openChat(1)
        waitFor("Мой профиль: https://chatapp.example/u/ann")
        rule.onAllNodesWithText("chatapp.example")[0].performClick()
        waitFor("@ann")
    }

    @Test
    fun showsASpoilerWhenTapped() { // ||text|| is hidden until tapped
        openChatWithAnn("Ответ: ||42||", "Угадай")
        val spoiler = hasClickAction() and hasParent(hasText("Ответ: 42") and !hasSetTextAction())
        rule.onAllNodes(spoiler, useUnmergedTree = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodes(spoiler, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun opensAForumTopicAndWritesInIt() { // a topic of a forum group has its own thread
        openChatWithAnn()
        val groupId = ann.createGroup("Клуб", listOf(bobId), "", "private", null, false)
        ann.postSignedJson("/messages-group-topics.php", JSONObject().put("groupId", groupId).put("action", "enable"), true)
        val topic = "g_${groupId}_t_${ann.createGroupTopic(groupId, "Книги").id}"
        ann.sendMessage("g_$groupId", "Общее")
        ann.sendMessage(topic, "Что читаем?")
        rule.openGroupInfo(groupId)
        rule.tapAndWait("Темы", "Книги")
        rule.onNodeWithText("Книги").performClick()
        waitFor("Что читаем?")
        rule.onNodeWithText("Общее").assertDoesNotExist()
        send("Фантастику")
        ann.sendMessage(topic, "Согласна")
        waitFor("Согласна")
        fun texts(chat: String) = ann.loadThread(chat).messages.filterIsInstance<ChatMessage>().filter { it.groupEvent.isBlank() }.map { it.text }
        assertEquals(listOf("Что читаем?", "Фантастику", "Согласна"), texts(topic))
        assertEquals(listOf("Общее"), texts("g_$groupId"))
    }
}

/** A file as the system picker gives it: a content URI whose name the resolver tells and whose bytes it reads. */
internal fun pickedFile(activity: Activity, name: String, bytes: ByteArray): Uri = Uri.parse("content://files/$name").also { uri ->
    shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
    shadowOf(activity.contentResolver).setCursor(uri, object : org.robolectric.fakes.BaseCursor() {
        override fun getColumnIndex(column: String) = if (column == android.provider.OpenableColumns.DISPLAY_NAME) 0 else -1
        override fun moveToFirst() = true
        override fun getString(index: Int) = name
        override fun close() {}
    })
}
