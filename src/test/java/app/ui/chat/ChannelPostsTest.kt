/*
 * Robolectric UI tests that drive MainActivity on a fixed phone-sized screen against
 * StandInServer. An ApiClient for ann seeds channels, posts, comments and buttons, and each test
 * checks both the Compose tree bob sees and what the server returns afterwards. openPost and
 * ownPost fill the shared ann and channel fields and open the chat by writing the activity's
 * pendingChatId, so a test calls one of them (or signs in itself) before it uses those fields.
 * network() changes only the shadowed connectivity capabilities; offline tests also stop
 * StandInServer, and they restart the server before reporting the network online again.
 */
package app.ui.chat

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import app.api.ApiClient
import app.api.PostButton
import app.chat.ChatMessage
import me.twin.app.onMainThread
import org.robolectric.Shadows.shadowOf
import app.ui.profile.appApi
import app.ui.profile.bobWithAnn
import me.twin.app.signIn
import app.ui.profile.myId
import app.ui.profile.signOut
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** A channel post's comments (text, photo, sticker, GIF, reply, delete), buttons (set, link, message) and link, from the chat of ann's channel, with bob its subscriber signed in through MainActivity; bob's own channel's scheduled posts. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ChannelPostsTest {
    /**
     * The rule exposes both the Compose semantics tree and rule.activity, which the helpers use
     * for pendingChatId, shadows and system services.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * Runs after every test, including failed ones, so the next test begins from the state
     * rule.signOut leaves.
     */
    @After
    fun signOut() = rule.signOut()

    /**
     * Polls for up to 10 seconds for a node whose whole text matches. Editable nodes are excluded
     * so text the test typed into the composer cannot satisfy the wait.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Set by openPost or ownPost and read by later steps of the same test, such as addComment and
     * the stats queries.
     */
    private lateinit var ann: ApiClient
    /**
     * Id of the channel under test; it stays 0 until a helper or test assigns it, and chats are
     * addressed as "g_" followed by this id.
     */
    private var channel = 0

    /** ann's channel with bob subscribed, its post [text] (with [buttons]; then the post [next]) open in bob's chat of the channel, online. */
    private fun openPost(text: String, buttons: List<PostButton>? = null, next: String? = null): ChatMessage {
        // bobWithAnn yields ann's client first and her id second (ownPost destructures both); here
        // only the client is kept, and bob is the signed-in user behind myId.
        ann = rule.bobWithAnn().first
        // Marks the network online before the chat loads, so a test that later goes offline starts
        // from a known capability state.
        network(online = true)
        // bob joins as a member. The last argument is the handle that the shared post link carries
        // after an encoded "@" (see subscriberSharesPostLink).
        channel = ann.createGroup("Новости", listOf(rule.myId()), "", "public", null, true, "news")
        val post = ann.sendMessage("g_$channel", text, postButtons = buttons)
        // The optional second post lets a test measure what lies between the two posts.
        next?.let { ann.sendMessage("g_$channel", it) }
        // Written inside runOnIdle so the activity picks up the pending chat on the main thread
        // once the UI is idle.
        rule.runOnIdle { rule.activity.pendingChatId = "g_$channel" }
        // Waits for the later post when there is one, because seeing it implies the thread has
        // loaded past the first.
        waitFor(next ?: text)
        return post
    }

    @Test
    fun subscriberCommentsOnPost() {
        // Flow: the empty comments screen, a typed comment, the header count, the server's list as
        // the author reads it, and finally the count link under the post after returning.
        val post = openPost("Первый пост")
        waitFor("Прокомментировать")
        rule.onNodeWithText("Прокомментировать").performClick()
        waitFor("Комментариев пока нет")
        rule.onNode(hasSetTextAction()).performTextInput("Отличный пост")
        rule.onNodeWithText("Отправить").performClick()
        waitFor("1 комментарий")
        // The channel's author sees the comment under the post.
        val seen = runBlocking { LoadCommentsSuspend(ann, post.id.toInt()).load() }
        // Comment items are cast to ChannelComment, and the assertion also requires exactly one
        // comment.
        assertEquals(listOf("Отличный пост"), seen.comments.map { (it as app.api.ChannelComment).text })
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Назад")).performClick()
        // Once a comment exists, the link under the post shows a count instead of
        // "Прокомментировать".
        waitFor("Комментарии: 1")
    }

    @Test
    fun eachPostsCommentsLinkAndButtonsStandUnderIt() { // between the post and the next one; the link there opens the post's comments
        // A url button without a scheme plus a second post, so both the button and the comments
        // link must lie in the band between the two posts.
        openPost("Первый пост", listOf(PostButton("b1", "url", "Сайт", "example.org", null, null, 0, 0)), next = "Второй пост")
        waitFor("Прокомментировать")
        // Unclipped bounds still measure nodes that are partly scrolled off the screen.
        fun bounds(text: String) = rule.onNode(hasText(text) and !hasSetTextAction()).getUnclippedBoundsInRoot()
        val first = bounds("Первый пост")
        val second = bounds("Второй пост")
        // The button's top must lie within the range from the first post's bottom to the second
        // post's top.
        assertTrue(bounds("Сайт").top in first.bottom..second.top)
        // Each post has its own comments link. They are read by index, and .single below throws
        // unless exactly one link lies in that band.
        val links = rule.onAllNodesWithText("Прокомментировать")
        (0 until links.fetchSemanticsNodes().size).map { links[it] }.single { it.getUnclippedBoundsInRoot().top in first.bottom..second.top }.performClick()
        waitFor("Комментариев пока нет")
        // The comments screen repeats only the post it belongs to; the following post must not
        // appear there.
        rule.onNode(hasText("Первый пост") and !hasSetTextAction()).assertExists()
        rule.onAllNodes(hasText("Второй пост") and !hasSetTextAction()).assertCountEquals(0)
    }

    @Test
    fun subscriberGetsTheMuteFooterAndAnAdminTheComposer() { // the footer mutes and unmutes the channel on the server
        // bob is only a subscriber here, so the chat shows the mute footer and no text field.
        openPost("Первый пост")
        waitFor("Отключить уведомления")
        rule.onAllNodes(hasSetTextAction()).assertCountEquals(0)
        // Reads bob's chat list from the server and picks the entry whose groupId is this channel;
        // single throws if it is missing or listed twice.
        fun muted() = rule.appApi().fetchJson("/messages-conversations.php").getJSONArray("conversations").let { chats ->
            (0 until chats.length()).map { chats.getJSONObject(it) }.single { it.optInt("groupId") == channel }.optBoolean("isMuted")
        }
        // Each tap flips the label, and the server's isMuted flag is checked only after the new
        // label shows.
        rule.onNodeWithText("Отключить уведомления").performClick()
        waitFor("Включить уведомления")
        assertTrue(muted())
        rule.onNodeWithText("Включить уведомления").performClick()
        waitFor("Отключить уведомления")
        assertFalse(muted())
        // ann's other channel, where bob is an admin: he posts there.
        val other = ann.createGroup("Анонсы", listOf(rule.myId()), "", "public", null, true, "notes")
        // addGroupAdmin returns a Result, and getOrThrow makes a failed call fail the test here
        // rather than at the composer check.
        runBlocking { ann.addGroupAdmin(other, rule.myId()).getOrThrow() }
        ann.sendMessage("g_$other", "Пост для админов")
        rule.runOnIdle { rule.activity.pendingChatId = "g_$other" }
        waitFor("Пост для админов")
        // As admin, bob gets the composer, and the subscriber's footer is gone.
        rule.onNode(hasSetTextAction()).assertExists()
        rule.onAllNodesWithText("Отключить уведомления").assertCountEquals(0)
    }

    @Test
    fun commentsSeenOnceShowOfflineAndAnOfflineCommentGoesWhenTheNetworkReturns() { // the saved comments, the comment outbox
        val post = openPost("Первый пост")
        waitFor("Прокомментировать")
        // Seeds one comment from the author so the thread has something to save while online.
        ann.addComment(post.id.toInt(), "Кто идёт?")
        // Adds the sticker pack while the server is still up; later "Стикер 102" is offered from
        // it.
        rule.appApi().addStickerPack(rule.appApi().getStickerCatalog().first { it.title == "Котики" }.id)
        rule.onNodeWithText("Прокомментировать").performClick()
        // Opening the comments once online is what lets them show again after the network goes.
        waitFor("Кто идёт?")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Назад")).performClick()
        waitFor("Комментарии: 1")
        // Both are needed: the app sees no internet capability, and the server stops answering.
        network(online = false)
        StandInServer.stop()
        // The count link reopens the saved thread, which must still show ann's comment.
        rule.onNodeWithText("Комментарии: 1").performClick()
        waitFor("Кто идёт?")
        rule.onNode(hasSetTextAction()).performTextInput("Я приду")
        rule.onNodeWithText("Отправить").performClick()
        // Matched as a substring because the unsent label may carry more text. Each pick below
        // raises the expected count by one: 1 for the text, 2 for the photo, 3 for the sticker, 4
        // for the GIF.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Не отправлено", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        pickPhoto()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Не отправлено", substring = true)).fetchSemanticsNodes().size == 2 }
        // A sticker (PlaybackJob) and a GIF (GifLoadCoroutine) picked while the device is offline wait unsent too.
        StandInServer.start()
        // The last "Стикеры" node belongs to the comments' media row, which is drawn over the
        // chat's row.
        rule.onAllNodesWithText("Стикеры").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Стикер 102")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Стикер 102")).performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Не отправлено", substring = true)).fetchSemanticsNodes().size == 3 }
        rule.onAllNodesWithText("GIF").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Собака")).fetchSemanticsNodes().isNotEmpty() }
        // Several results share this description; the first one is picked.
        rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Собака"))[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Не отправлено", substring = true)).fetchSemanticsNodes().size == 4 }
        // Once the network is reported online, the outbox must drain until no unsent label
        // remains.
        network(online = true)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Не отправлено", substring = true)).fetchSemanticsNodes().isEmpty() }
        val seen = runBlocking { LoadCommentsSuspend(ann, post.id.toInt()).load() }.comments.map { it as app.api.ChannelComment }
        // Each comment maps to its text, else its sticker id, else "gif" when it has a GIF URL,
        // else "photo". The list therefore checks that the server keeps ann's comment first and
        // then the four sends in the order they were picked.
        assertEquals(listOf("Кто идёт?", "Я приду", "photo", "102", "gif"), seen.map { it.text.ifEmpty { it.stickerId?.toString() ?: it.gifUrl?.let { "gif" } ?: "photo" } })
    }

    @Test
    fun aChannelReopenedOfflineShowsItsCommentsLinkAndTheSubscribersFooter() { // as its saved chat list and thread hold them
        // Builds a saved state while online (the count link and the visited thread), then reopens
        // the channel from the chat list with no network and no server.
        val post = openPost("Первый пост")
        waitFor("Прокомментировать")
        ann.addComment(post.id.toInt(), "Кто идёт?")
        rule.onNodeWithText("Прокомментировать").performClick()
        waitFor("Кто идёт?")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Назад")).performClick()
        waitFor("Комментарии: 1")
        network(online = false)
        StandInServer.stop()
        // Back from the chat to the chat list, called on the main thread.
        rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // hasClickAction narrows the match to the tappable list row, and [0] takes the first such
        // row.
        rule.onAllNodes(hasText("Новости") and hasClickAction())[0].performClick()
        waitFor("Отключить уведомления")
        // The saved chat still marks bob as a subscriber: the footer shows and no text field does.
        rule.onAllNodes(hasSetTextAction()).assertCountEquals(0)
        // The count link opens the thread saved earlier, including ann's comment.
        rule.onNodeWithText("Комментарии: 1").performClick()
        waitFor("Кто идёт?")
    }

    @Test
    fun theChannelsCreatorReopensItOfflineWithTheComposer() { // ModifierLambda(1) takes isGroupCreator where the saved canSend is false
        // bob creates the channel himself, so he is its creator.
        ownPost("Анонс")
        network(online = false)
        StandInServer.stop()
        // Built with the activity as owner and the same factory, this yields the activity's own
        // AppViewModel, so editing its state changes what the screen shows.
        val vm = androidx.lifecycle.ViewModelProvider(rule.activity, me.twin.app.AppViewModel.Factory)[me.twin.app.AppViewModel::class.java]
        // The stand-in gives a channel's creator canSend; the chat list is held as a server's canSend=false for the creator leaves it.
        rule.runOnIdle {
            // Only this channel's entry is replaced, with canSend false. The back press in the
            // same block makes the list rebuild from the edited state.
            vm._uiState.value = vm._uiState.value.run { copy(conversations = conversations.map { if (it.id == "g_$channel") it.copy(canSend = false) else it }) }
            rule.activity.onBackPressedDispatcher.onBackPressed()
        }
        rule.onAllNodes(hasText("Новости") and hasClickAction())[0].performClick()
        // The composer must show although the saved canSend is false.
        waitFor("Эмодзи") // the composer's row, which the subscriber's footer replaces
        rule.onNodeWithText("Отключить уведомления").assertDoesNotExist()
    }

    /** A small JPEG picked in the comments' "Фото" (their media row is drawn over the chat's: its buttons are the last ones). */
    private fun pickPhoto() {
        // Must run before the shadow lookup below, because the click is what starts the picker
        // activity for a result.
        rule.onAllNodesWithText("Фото").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        val photo = java.io.File(rule.activity.cacheDir, "cat.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
        rule.runOnIdle {
            // Robolectric records the activity started for a result. Feeding RESULT_OK back with
            // the file's Uri completes the pick as if the user had chosen the file.
            val picker = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(photo)))
        }
    }

    /**
     * Replaces the active network's capabilities with a new set. The set holds
     * NET_CAPABILITY_INTERNET only when online and is empty otherwise; both !! expect a
     * ConnectivityManager and an active network to exist.
     */
    private fun network(online: Boolean) {
        val connectivity = rule.activity.getSystemService(android.net.ConnectivityManager::class.java)!!
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork!!, capabilities)
    }

    @Test
    fun subscriberRepliesToACommentThenDeletesIt() { // a comment's menu, "Ответить" and "Удалить"
        val post = openPost("Первый пост")
        // addComment returns a pair whose first item is the created comment; its id is compared
        // with the reply's replyToId below.
        val first = ann.addComment(post.id.toInt(), "Кто идёт?").first
        // The post's count may or may not have taken ann's comment yet.
        val comments = hasText("Прокомментировать") or hasText("Комментарии: 1")
        rule.waitUntil(10_000) { rule.onAllNodes(comments).fetchSemanticsNodes().isNotEmpty() }
        // onNode needs exactly one match, which the or-matcher provides whichever label the post
        // shows.
        rule.onNode(comments).performClick()
        waitFor("Кто идёт?")
        // Substring match, because a comment's node may hold more than its text; editable nodes
        // are excluded so a draft cannot match.
        rule.onNode(hasText("Кто идёт?", substring = true) and !hasSetTextAction()).performTouchInput { longClick() }
        rule.onNodeWithText("Ответить").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Я приду")
        rule.onNodeWithText("Отправить").performClick()
        // The header moves from one to two comments once the reply reaches the server.
        waitFor("2 комментария")
        assertEquals(first.id, runBlocking { LoadCommentsSuspend(ann, post.id.toInt()).load() }.comments.map { it as app.api.ChannelComment }.single { it.text == "Я приду" }.replyToId)
        rule.onNode(hasText("Я приду", substring = true) and !hasSetTextAction()).performTouchInput { longClick() }
        // The first "Удалить" is the menu item. After the dialog appears, the second "Удалить" is
        // its confirm button.
        rule.onNodeWithText("Удалить").performClick()
        waitFor("Удалить комментарий?")
        rule.onNodeWithText("Удалить").performClick()
        waitFor("1 комментарий")
        // Only ann's comment remains on the server.
        assertEquals(listOf("Кто идёт?"), runBlocking { LoadCommentsSuspend(ann, post.id.toInt()).load() }.comments.map { (it as app.api.ChannelComment).text })
    }

    @Test
    fun subscriberCommentsWithAPhotoAStickerAndAGif() { // the comments' "Фото", "Стикеры" and "GIF"
        val post = openPost("Покажите котов")
        // Adding the pack before opening the comments makes "Стикер 102" available in the picker.
        rule.appApi().addStickerPack(rule.appApi().getStickerCatalog().first { it.title == "Котики" }.id)
        waitFor("Прокомментировать")
        rule.onNodeWithText("Прокомментировать").performClick()
        waitFor("Комментариев пока нет")
        // Each kind is sent in turn, and the header count after each (1, 2, then 3) confirms it
        // reached the server before the next one starts.
        pickPhoto()
        waitFor("1 комментарий")
        rule.onAllNodesWithText("Стикеры").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Стикер 102")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Стикер 102")).performClick()
        waitFor("2 комментария")
        rule.onAllNodesWithText("GIF").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Собака")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Собака"))[0].performClick()
        waitFor("3 комментария")
        val seen = runBlocking { LoadCommentsSuspend(ann, post.id.toInt()).load() }.comments.map { it as app.api.ChannelComment }
        // The three parallel lists check the server's order: only the first comment has an image,
        // only the second has sticker 102, and only the third has a GIF.
        assertEquals(listOf(true, false, false), seen.map { !it.imageUrl.isNullOrBlank() })
        assertEquals(listOf(null, 102, null), seen.map { it.stickerId })
        assertEquals(listOf(false, false, true), seen.map { !it.gifUrl.isNullOrBlank() })
    }

    @Test
    fun subscriberTapsPostButton() { // the tap is counted for the channel and the link opens; "Написать" opens its user's chat
        // A url button with a scheme-less address, and a message button that names a user.
        val post = openPost("Новый сайт", listOf(PostButton("b1", "url", "Сайт", "example.org/news", null, null, 0, 0),
            PostButton("b2", "message", "Написать", null, "ann", null, 0, 0)))
        rule.onNodeWithText("Сайт").performClick()
        // The click count reaches the server separately from the link opening, so the stats are
        // polled until the first button reports exactly 1.
        rule.waitUntil(10_000) {
            ann.fetchJson("/messages-channel-post-stats.php?groupId=$channel&messageId=${post.id}").getJSONObject("data")
                .getJSONArray("post_buttons").getJSONObject(0).getInt("clickCount") == 1
        }
        // The stored address had no scheme; the opened intent carries it with https added.
        assertEquals("https://example.org/news", shadowOf(rule.activity).nextStartedActivity?.dataString)
        // A message button that names a user opens a new, empty chat with that user.
        rule.onNodeWithText("Написать").performClick()
        waitFor("Сообщений пока нет")
        waitFor("Ann")
    }

    /** bob's channel "Новости" (with ann subscribed), his post [text] read by ann, open in bob's chat of the channel. */
    private fun ownPost(text: String): ChatMessage {
        // Here bob owns the channel and ann is its member.
        val (client, annId) = rule.bobWithAnn()
        ann = client
        channel = rule.appApi().createGroup("Новости", listOf(annId), "", "public", null, true, "news")
        val post = rule.appApi().sendMessage("g_$channel", text)
        // ann reads the post, so its view count is 1; ownerOpensPostViewers taps that "1".
        ann.markMessagesRead("g_$channel")
        rule.runOnIdle { rule.activity.pendingChatId = "g_$channel" }
        waitFor(text)
        return post
    }

    @Test
    fun ownerSetsPostButtons() { // the author sets a link button from the post's menu; it stands under the post and on the server
        val post = ownPost("Анонс")
        // On the post's text: its view count below opens the viewers.
        rule.onNode(hasText("Анонс") and !hasSetTextAction()).performTouchInput { longClick(percentOffset(0.5f, 0.15f)) }
        // "Кнопки поста" opens the editor for the post's buttons. "Добавить кнопку" then adds one,
        // and "Ссылка" makes it a link button.
        rule.onNodeWithText("Кнопки поста").performClick()
        waitFor("Добавить кнопку")
        rule.onNodeWithText("Добавить кнопку").performClick()
        rule.onNodeWithText("Ссылка").performClick()
        // Replacement rather than input, so anything already in the field is cleared before the
        // label is set.
        rule.onNode(hasSetTextAction() and hasText("Текст кнопки")).performTextReplacement("Сайт")
        // hasSetTextAction tells this field apart from the "Ссылка" type option tapped just
        // before.
        rule.onNode(hasSetTextAction() and hasText("Ссылка")).performTextInput("example.org")
        rule.onNodeWithText("Сохранить").performClick()
        waitFor("Сайт")
        val saved = rule.appApi().fetchJson("/messages-channel-post-stats.php?groupId=$channel&messageId=${post.id}").getJSONObject("data").getJSONArray("post_buttons")
        // The server keeps the address with https added, although "example.org" was typed.
        assertEquals("https://example.org", saved.getJSONObject(0).getString("url"))
    }

    @Test
    fun ownerTapsMessageButton() { // a message button's text is sent into the chat
        rule.signIn("bob")
        // A channel with no other members, owned by bob.
        channel = rule.appApi().createGroup("Мой канал", emptyList(), "", "public", null, true, "mine")
        // The message button has no user, so a tap sends its own text into the channel.
        rule.appApi().sendMessage("g_$channel", "Кто за?", postButtons = listOf(PostButton("b1", "message", "Я за", null, null, null, 0, 0)))
        rule.runOnIdle { rule.activity.pendingChatId = "g_$channel" }
        waitFor("Я за")
        rule.onNodeWithText("Я за").performClick()
        // Polled through bob's API until the thread holds a message with the button's text.
        rule.waitUntil(10_000) { rule.appApi().loadThread("g_$channel").messages.any { (it as ChatMessage).text == "Я за" } }
    }

    @Test
    fun ownerPostsWithMarksThatStandOnThePost() { // the composer's tools bar marks the post AI-generated and 18+
        ownPost("Анонс")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Контент сгенерирован ИИ")).performClick()
        // hasClickAction keeps this to the tools-bar chip, since the post's badge later carries
        // the same description.
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Контент 18+") and hasClickAction()).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Нарисовано нейросетью")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Отправить")).performClick()
        waitFor("Нарисовано нейросетью")
        // Read through ann's client; singleOrNull stays null until the post is on the server and
        // fails the wait if it appears twice.
        fun sent() = ann.loadThread("g_$channel").messages.map { it as ChatMessage }.singleOrNull { it.text == "Нарисовано нейросетью" }
        rule.waitUntil(10_000) { sent() != null } // shown at once, on the server once sent
        val post = sent()!!
        // Both marks are compared at once as a pair.
        assertEquals(true to true, post.aiGenerated to post.adultContent)
        // The post shows both badges (the tools bar's chips, their marks off again, hold the others).
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Контент 18+")).fetchSemanticsNodes().size == 2 }
        rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Контент сгенерирован с помощью ИИ")).assertCountEquals(2)
    }

    @Test
    fun ownerOpensPostViewers() { // the post's view count in the chat opens its viewers sheet (its list: ChannelJobsTest.showsStatisticsAndPostViewers)
        ownPost("Анонс")
        // The only clickable "1" is the post's view count, set by ann's read in ownPost.
        rule.onNode(hasText("1") and hasClickAction()).performClick()
        waitFor("Просмотры")
    }

    @Test
    fun subscriberSharesPostLink() { // the selected post's link goes to the share sheet
        val post = openPost("Пост для друзей")
        // Long-pressing the post and choosing "Выбрать" puts it into selection mode, where the
        // header shows "Share".
        rule.onNode(hasText("Пост для друзей") and !hasSetTextAction()).performTouchInput { longClick() }
        rule.onNodeWithText("Выбрать").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Share")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Share")).performClick()
        // The share opens a chooser, and the shared intent sits inside it as EXTRA_INTENT.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        // The link holds the channel's handle after an encoded "@", followed by the post id.
        assertEquals("https://share.example/post/%40news/${post.id}", shared.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    @Test
    fun ownerSchedulesListsAndCancelsPost() {
        rule.signIn("bob")
        val api = rule.appApi()
        val own = api.createGroup("Мой канал", emptyList(), "", "public", null, true, "mine")
        rule.runOnIdle { rule.activity.pendingChatId = "g_$own" }
        // The schedule button appears only once the owner's composer has loaded.
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Отложенный пост")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput("Пост на потом")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Отложенный пост")).performClick()
        waitFor("Через час")
        rule.onNodeWithText("Через час").performClick()
        // The scheduled list is polled until it holds exactly this one post.
        rule.waitUntil(10_000) { api.getScheduledPosts(own).map { it.text } == listOf("Пост на потом") }
        // Not published yet: the channel's thread holds no such post.
        assertEquals(0, api.loadThread("g_$own").messages.count { (it as ChatMessage).text == "Пост на потом" })
        rule.onNode(androidx.compose.ui.test.hasContentDescription("MoreVert")).performClick()
        // The ⋮ menu leads to the scheduled posts list.
        rule.onNodeWithText("Отложенные").performClick()
        waitFor("Пост на потом")
        // "Отменить" asks for confirmation, and "Отменить публикацию" confirms it.
        rule.onNodeWithText("Отменить").performClick()
        rule.onNodeWithText("Отменить публикацию").performClick()
        waitFor("Отложенных постов нет")
        // After cancelling, the server's list for the channel is empty.
        assertEquals(emptyList<Any>(), api.getScheduledPosts(own))
    }

    @Test
    fun ownerSchedulesPostAtAPickedDateAndTime() { // "Выбрать дату и время…", the date picker, then the time picker
        rule.signIn("bob")
        val api = rule.appApi()
        val own = api.createGroup("Мой канал", emptyList(), "", "public", null, true, "mine")
        rule.runOnIdle { rule.activity.pendingChatId = "g_$own" }
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Отложенный пост")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput("Пост к вечеру")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Отложенный пост")).performClick()
        waitFor("Выбрать дату и время…")
        rule.onNodeWithText("Выбрать дату и время…").performClick()
        // Two hours ahead on the schedule's (Moscow) clock.
        val at = java.time.ZonedDateTime.now(java.time.ZoneId.of("Europe/Moscow")).plusHours(2).withSecond(0).withNano(0)
        rule.runOnIdle {
            val date = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
            // The DatePicker takes months counted from 0, so one is subtracted from the java.time
            // month.
            date.updateDate(at.year, at.monthValue - 1, at.dayOfMonth)
            // Confirming the date opens the time picker, so the next block fetches the latest
            // dialog again.
            date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        rule.runOnIdle {
            val time = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.TimePickerDialog
            time.updateTime(at.hour, at.minute)
            time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The composer is emptied once the post is scheduled.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Пост к вечеру")).fetchSemanticsNodes().isEmpty() }
        // The server stores the time as an instant; Instant.toString gives its UTC form with a Z
        // suffix.
        assertEquals(listOf("Пост к вечеру" to at.toInstant().toString()), api.getScheduledPosts(own).map { it.text to it.scheduledPublishAt })
    }
}
