package app.ui.chat

import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performScrollToNode
import org.robolectric.shadows.util.DataSource
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import app.chat.VoicePlayer
import app.ui.profile.appApi

/** Media in chats, signed in as bob through MainActivity against the stand-in, in a chat with "ann". */
// A phone-sized screen: the chat stacks its header, banners, list, media row and input.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class MediaTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private lateinit var ann: ApiClient
    private var bobId = 0
    private var annId = 0

    @Before
    @After
    fun dropStoredSession() {
        // Robolectric's player never reaches the end: the voice that a test played is stopped here.
        rule.runOnUiThread { app.chat.VoicePlayer.stop() }
        runBlocking { SessionStore.getSessionDataStore2(rule.activity.application).edit { it.clear() } }
        rule.waitForIdle()
    }

    private fun idOf(username: String): Int = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
        JSONObject().put("login", username).put("password", "secret123"), false).getJSONObject("user").getInt("id")

    /** Signs bob in, registers ann, lets her do [before] in the chat with bob, and opens bob's chat with her. */
    private fun openChatWithAnn(before: ApiClient.(String) -> Unit = {}) {
        rule.signIn("bob")
        val token = registerOnStandIn("ann")
        annId = idOf("ann")
        bobId = idOf("bob")
        ann = ApiClient({ token }, { annId })
        ann.before("u_$bobId")
        rule.runOnIdle { rule.activity.pendingChatId = "u_$annId" }
        waitFor("Ann")
    }

    /** Adds the catalog's "Котики" from the open chat's sticker sheet. */
    private fun addCatsPack() {
        rule.onNodeWithContentDescription("Стикеры").performClick()
        rule.onNodeWithText("Каталог").performClick()
        waitFor("Добавить Котики")
        rule.onNodeWithText("Добавить Котики").performClick()
        waitFor("Удалить Котики")
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    private fun annSees(): List<ChatMessage> = ann.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>()

    /** A picked photo (content://photos/[n], a few JPEG bytes) whose reading first runs [onRead]. */
    private fun photo(n: Int, onRead: () -> Unit = {}): android.net.Uri = android.net.Uri.parse("content://photos/$n").also { uri ->
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(uri) { onRead(); java.io.ByteArrayInputStream(byteArrayOf(-1, -40, -1, -32, 0, n.toByte())) }
    }

    /** Picks [photos] in the system photo picker that the attachment's "Фото" opens (Robolectric answers the started activity). */
    private fun pickPhotos(vararg photos: android.net.Uri) {
        rule.onNodeWithContentDescription("Вложение").performClick()
        rule.onNodeWithText("Фото").performClick()
        rule.runOnIdle {
            val picked = android.content.ClipData.newRawUri("", photos[0]).apply { photos.drop(1).forEach { addItem(android.content.ClipData.Item(it)) } }
            shadowOf(rule.activity).receiveResult(shadowOf(rule.activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
                android.content.Intent().apply { clipData = picked })
        }
    }

    /** Waits until the chat shows [count] photos, none of them still uploading. */
    private fun waitForPhotosSent(count: Int) = rule.waitUntil(10_000) {
        rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().size == count &&
            rule.onAllNodesWithContentDescription("Отменить").fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun sendsTwoPhotosAsAnAlbum() {
        openChatWithAnn()
        pickPhotos(photo(1), photo(2))
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Отменить").fetchSemanticsNodes().isEmpty() && annSees().size == 2 }
        val album = annSees()
        assertEquals(listOf(1, 2), album.map { okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(it.imageUrl!!).build()).execute().body!!.bytes().last().toInt() })
        assertTrue(album[0].albumId.orEmpty().startsWith("album-"))
        assertEquals(album[0].albumId, album[1].albumId)
        // One bubble (PhotoAlbumBubble): its grid draws the photos, not the single bubble's "Фото", and the time once, on the last.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(album[1].time).fetchSemanticsNodes().size == 1 }
        assertTrue(rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun cancelledPhotoOfAnAlbumIsNotSent() {
        openChatWithAnn()
        val reading = java.util.concurrent.CountDownLatch(1)
        pickPhotos(photo(1) { reading.await(10, java.util.concurrent.TimeUnit.SECONDS) }, photo(2))
        // While the first photo is still being read, neither has gone: each shows its upload and the cross.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Загрузка… 0%").fetchSemanticsNodes().size == 2 }
        rule.onAllNodesWithContentDescription("Отменить")[0].performClick()
        reading.countDown()
        waitForPhotosSent(1)
        assertEquals(1, annSees().size)
    }

    @Test
    fun spoilerPhotoIsCoveredUntilTapped() { // SpoilerPhotoLayer covers it; a tap uncovers the photo
        openChatWithAnn()
        // The cover's noise moves on every frame: the clock is held, and goes a frame a try.
        rule.mainClock.autoAdvance = false
        ann.sendImage("u_$bobId", byteArrayOf(-1, -40, -1, -32, 0, 17), "image/jpeg", "cat.jpg", "Сюрприз", viewOnce = true)
        rule.waitUntil(10_000) { rule.mainClock.advanceTimeByFrame(); rule.onAllNodes(hasText("Сюрприз")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isEmpty())
        rule.onNode(hasClickAction() and hasAnySibling(hasText("Сюрприз")), useUnmergedTree = true).performClick()
        rule.waitUntil(10_000) { rule.mainClock.advanceTimeByFrame(); rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.autoAdvance = true
    }

    @Test
    fun albumSpoilerPhotoIsUncoveredThenOpened() { // each tile is covered (SpoilerPhotoLayer); a tap uncovers it, the next opens the viewer
        openChatWithAnn()
        rule.mainClock.autoAdvance = false
        listOf<Byte>(1, 2).forEach { ann.sendImage("u_$bobId", byteArrayOf(-1, -40, -1, -32, 0, it), "image/jpeg", "cat$it.jpg", "", albumId = "album-s", viewOnce = true) }
        val tiles = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()) and !hasSetTextAction()
        rule.waitUntil(10_000) { rule.mainClock.advanceTimeByFrame(); rule.onAllNodes(tiles).fetchSemanticsNodes().size == 2 }
        // Each tap uncovers only its own tile: neither opens the viewer.
        rule.onAllNodes(tiles)[0].performClick()
        rule.onAllNodes(tiles)[1].performClick()
        repeat(10) { rule.mainClock.advanceTimeByFrame() }
        assertTrue(rule.onAllNodes(hasText(" из 2", substring = true)).fetchSemanticsNodes().isEmpty())
        rule.onAllNodes(tiles)[0].performClick()
        rule.waitUntil(10_000) { rule.mainClock.advanceTimeByFrame(); rule.onAllNodes(hasText(" из 2", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.autoAdvance = true
    }

    @Test
    fun photoOpensInTheViewerAndIsSavedToTheGallery() {
        val gallery = org.robolectric.Robolectric.buildContentProvider(GalleryStandIn::class.java).create("media").get()
        openChatWithAnn { chat -> sendImage(chat, byteArrayOf(-1, -40, -1, -32, 0, 16), "image/jpeg", "cat.jpg", "Кот") }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Фото")[0].performClick()
        waitFor("1 из 1")
        rule.onAllNodesWithText("⋮").onLast().performClick()
        rule.onNodeWithText("Сохранить в галерею").performClick()
        // The toast is posted to the main thread after the save: the looper runs while waiting.
        rule.waitUntil(10_000) { shadowOf(android.os.Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Сохранено в галерею", ShadowToast.getTextOfLatestToast())
        val saved = gallery.rows.keys.single()
        assertEquals(6, gallery.images.getValue(saved).size())
        assertEquals(0, gallery.rows.getValue(saved).getAsInteger("is_pending"))
    }

    /** A photo on a site of the web loads (to save or share it) without the session. */
    @Test
    fun photoOnAnotherHostLoadsWithoutTheSession() {
        rule.signIn("bob")
        val server = standin.StandInServer.start()
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
        runCatching { loadImageBytes(rule.activity, "https://pages.example/photos/cat.jpg") }
        val seen = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.first { it.path == "/photos/cat.jpg" }
        assertEquals(null, seen.getHeader("Authorization"))
    }

    @Test
    fun zoomedPhotoHoldsItsPageUntilZoomedOut() { // a double tap zooms the photo; swiping then pans it, not the pages
        openChatWithAnn { chat -> listOf<Byte>(1, 2).forEach { sendImage(chat, byteArrayOf(-1, -40, -1, -32, 0, it), "image/jpeg", "cat$it.jpg", "Кот") } }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().size == 2 }
        rule.onAllNodesWithContentDescription("Фото").onLast().performClick()
        waitFor("1 из 2")
        val viewer = rule.onAllNodes(isRoot()).onLast()
        viewer.performTouchInput { doubleClick() }
        viewer.performTouchInput { swipeLeft() }
        rule.waitForIdle()
        rule.onNodeWithText("1 из 2").assertExists()
        viewer.performTouchInput { doubleClick() }
        viewer.performTouchInput { swipeLeft() }
        waitFor("2 из 2")
    }

    /**
     * Holds the composer's send button (its field empty), which records a voice message, moves the finger by [by] and
     * lets go: a message held and let go is sent, slid left it is cancelled, slid up it is locked.
     */
    private fun holdMic(by: Offset = Offset.Zero) {
        rule.onNodeWithContentDescription("Отправить").performTouchInput { down(center); advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100) }
        // Recording, the held bar shows the slide's hint.
        waitFor("‹ Отменить")
        rule.onRoot().performTouchInput { if (by != Offset.Zero) moveBy(by); up() }
    }

    @Test
    @Config(shadows = [MicStandIn::class])
    fun recordsAndSendsAVoiceMessage() { // held and let go
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        holdMic()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Слушать").fetchSemanticsNodes().isNotEmpty() }
        val voice = annSees().single()
        assertEquals(MicStandIn.SILENT_M4A.size, okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(voice.voiceUrl!!).build()).execute().body!!.bytes().size)
    }

    @Test
    @Config(shadows = [MicStandIn::class])
    fun pausedTimeIsLeftOutOfAVoiceMessage() { // slid up, the recording locks and waits for its send
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        holdMic(Offset(0f, -400f))
        rule.onNodeWithContentDescription("Пауза").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Продолжить").fetchSemanticsNodes().isNotEmpty() }
        // The recorder reads the wall clock: three seconds pass while paused.
        Thread.sleep(3_000)
        rule.onNodeWithContentDescription("Продолжить").performClick()
        rule.onNodeWithContentDescription("Отправить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Слушать").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(annSees().single().voiceDurationSec < 3)
    }

    @Test
    @Config(shadows = [MicStandIn::class])
    fun cancelledOrDeletedVoiceRecordingIsNotSent() { // slid left, or locked and dropped by the record bar's bin, with its file
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        holdMic(Offset(-600f, 0f))
        rule.waitForIdle()
        assertEquals(0, java.io.File(rule.activity.cacheDir, "voice_outbox").listFiles()!!.size)
        holdMic(Offset(0f, -400f))
        rule.onNodeWithContentDescription("Удалить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Пауза").fetchSemanticsNodes().isEmpty() }
        assertEquals(0, java.io.File(rule.activity.cacheDir, "voice_outbox").listFiles()!!.size)
        assertTrue(annSees().isEmpty())
    }

    @Test
    @Config(shadows = [MicStandIn::class])
    fun leavingTheChatStopsItsVoiceRecording() { // locked, then the chat is left
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        holdMic(Offset(0f, -400f))
        rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Пауза").fetchSemanticsNodes().isEmpty() }
        assertFalse(MicStandIn.recording)
        assertEquals(0, java.io.File(rule.activity.cacheDir, "voice_outbox").listFiles()!!.size)
    }

    @Test
    fun playsAVoiceMessage() {
        openChatWithAnn { chat -> sendVoice(chat, MicStandIn.SILENT_M4A, duration = 3, replyToId = null, waveform = listOf(0.2f, 0.9f)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(annSees().single().voiceUrl!!), ShadowMediaPlayer.MediaInfo(3_000, 0))
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Слушать").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Слушать").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Пауза").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(true, VoicePlayer.flow.value.playing)
        rule.onNodeWithContentDescription("Пауза").performClick()
        rule.waitUntil(10_000) { !VoicePlayer.flow.value.playing }
        VoicePlayer.stop()
    }

    @Test
    fun playsTheNextVoiceMessageWhenOneEnds() {
        openChatWithAnn { chat -> repeat(2) { sendVoice(chat, MicStandIn.SILENT_M4A, duration = 3, replyToId = null, waveform = listOf(0.2f, 0.9f)) } }
        val (first, second) = annSees().sortedBy { it.id.toInt() }
        for (m in listOf(first, second)) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.voiceUrl!!), ShadowMediaPlayer.MediaInfo(3_000, 0))
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Слушать").fetchSemanticsNodes().size == 2 }
        // The list stands newest first: the last one is the older (its action, as the list may still shift under a tap).
        rule.onAllNodesWithContentDescription("Слушать").onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Пауза").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(first.id, VoicePlayer.flow.value.messageId)
        shadowOf(VoicePlayer.player).invokeCompletionListener()
        // The next one starts a moment after (on the main looper's clock).
        rule.waitUntil(10_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); VoicePlayer.flow.value.let { it.playing && it.messageId == second.id } }
    }

    @Test
    fun sendsAStickerFromAnAddedPackAndKeepsItRecent() {
        openChatWithAnn()
        rule.onNodeWithContentDescription("Стикеры").performClick()
        waitFor("Добавьте наборы из каталога")
        rule.onNodeWithText("Каталог").performClick()
        waitFor("Добавить Котики")
        // The catalog shows each pack with its stickers.
        rule.onNodeWithContentDescription("Стикер набора 102").assertExists()
        rule.onNodeWithText("Добавить Котики").performClick()
        waitFor("Удалить Котики")
        rule.onNodeWithText("Мои стикеры").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Стикер 102").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Стикер 102").performClick()
        // The sent sticker takes the place of the empty chat's intro (whose greeting is a "Стикер" too).
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Сообщений пока нет").fetchSemanticsNodes().isEmpty() }
        assertEquals(102, annSees().single().stickerId)
        rule.onNodeWithContentDescription("Стикеры").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Недавний стикер 102").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun stickerPacksSeenOnceShowOffline() { // ChatLoadAction shows the packs kept for the user, then refreshes them
        openChatWithAnn()
        addCatsPack()
        rule.onNodeWithText("Закрыть").performClick()
        // Offline, with the packs in memory gone as after the app's restart: the pack kept on disk shows.
        network(online = false)
        standin.StandInServer.stop()
        app.chat.StickerStore.reset()
        rule.onNodeWithContentDescription("Стикеры").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Стикер 102").fetchSemanticsNodes().isNotEmpty() }
        standin.StandInServer.start()
    }

    @Test
    fun addsThePackOfAStickerTappedInTheChat() {
        openChatWithAnn { chat -> sendSticker(chat, 102, null) }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Стикер").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Стикер").performClick()
        waitFor("Добавить себе")
        rule.onNodeWithText("Котики").assertExists()
        rule.onNodeWithText("3 стикеров").assertExists()
        rule.onNodeWithText("Добавить себе").performClick()
        waitFor("Добавлен · убрать")
    }

    @Test
    fun removesAStickerPack() {
        openChatWithAnn()
        addCatsPack()
        rule.onNodeWithText("Удалить Котики").performClick()
        waitFor("Добавить Котики")
        rule.onNodeWithText("Мои стикеры").performClick()
        waitFor("Добавьте наборы из каталога")
    }

    @Test
    fun linkInTextOpensAndShowsAPreviewCard() {
        openChatWithAnn { chat -> sendMessage(chat, "https://example.org/docs") }
        waitFor("example.org")
        rule.onNodeWithText("https://example.org/docs").performClick()
        val opened = shadowOf(rule.activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/docs", opened.dataString)
    }

    @Test
    fun savesAFileToDownloadsThenOpensIt() {
        val media = org.robolectric.Robolectric.buildContentProvider(GalleryStandIn::class.java).create("media").get()
        openChatWithAnn { chat -> sendFile(chat, "список".toByteArray(), "text/plain", "смета.txt", null) }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Скачать").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Скачать").performClick()
        rule.waitUntil(10_000) { shadowOf(android.os.Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Сохранено в Загрузки", ShadowToast.getTextOfLatestToast())
        val saved = media.rows.keys.single()
        assertEquals(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, Uri.parse(saved.toString().substringBeforeLast('/')))
        assertEquals("смета.txt", media.rows.getValue(saved).getAsString("_display_name"))
        assertEquals(0, media.rows.getValue(saved).getAsInteger("is_pending"))
        assertEquals("список", media.images.getValue(saved).toString("UTF-8"))
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Скачать").fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithText("TXT")[0].performClick()
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(saved, chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.data)
        FileUriCache.uris.clear()
    }

    /** A file on a site of the web downloads without the session. */
    @Test
    fun fileOnAnotherHostDownloadsWithoutTheSession() {
        rule.signIn("bob")
        val server = standin.StandInServer.start()
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
        runCatching { runBlocking { downloadFile(rule.activity, "https://pages.example/files/list.txt", "list.txt", "text/plain") {} } }
        val seen = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.first { it.path == "/files/list.txt" }
        assertEquals(null, seen.getHeader("Authorization"))
    }

    @Test
    @Config(shadows = [MicStandIn::class], qualifiers = "h1600dp") // tall enough to show the six unsent messages at once
    fun aGifAPollAndAPhotoSentOfflineShowUnsentAndGoInOrderWhenTheNetworkReturns() { // the outbox's other kinds (OutboxFlushJob), a sticker, a voice message and a file too
        openChatWithAnn()
        // The empty chat's greeting sticker, sent offline (StickerSendJob), waits unsent while the GIFs load.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Стикер").fetchSemanticsNodes().isNotEmpty() }
        network(online = false)
        standin.StandInServer.stop()
        rule.onNodeWithContentDescription("Стикер").performClick()
        waitFor("Не отправлено · Повторить")
        standin.StandInServer.start()
        rule.onNodeWithText("GIF").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Собака").fetchSemanticsNodes().isNotEmpty() }
        standin.StandInServer.stop()
        rule.onAllNodesWithContentDescription("Собака")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().size == 2 }
        rule.onNodeWithContentDescription("Вложение").performClick()
        rule.onNodeWithText("Опрос").performClick()
        rule.onNode(hasText("Вопрос") and hasSetTextAction()).performTextInput("Куда пойдём?")
        rule.onNode(hasText("Вариант 1") and hasSetTextAction()).performTextInput("В кино")
        rule.onNode(hasText("Вариант 2") and hasSetTextAction()).performTextInput("В парк")
        rule.onNodeWithText("Создать").performClick()
        pickPhotos(photo(1))
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().size == 4 }
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        holdMic()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().size == 5 }
        // Reopened before the network returns, the chat shows each of them unsent.
        rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.runOnIdle { rule.activity.pendingChatId = "u_$annId" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().size == 5 &&
            rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().size == 1 }
        // A file sent offline is kept under the app's files and queued (OutboxAttachmentSender).
        rule.onNodeWithContentDescription("Вложение").performClick()
        rule.onNodeWithText("Файл").performClick()
        rule.runOnIdle {
            val started = shadowOf(rule.activity).nextStartedActivityForResult
            shadowOf(rule.activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(pickedFile(rule.activity, "notes.txt", "список".toByteArray())))
        }
        rule.waitUntil(10_000) { java.io.File(rule.activity.filesDir, "message_outbox/media").walk().any { it.name.endsWith(".txt") } }
        standin.StandInServer.start()
        network(online = true)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("sticker", "[twgif]", "Куда пойдём?", "photo", "voice", "notes.txt"), annSees().map { if (it.fileName.isNotEmpty()) it.fileName else it.poll?.question ?: it.imageUrl?.let { "photo" } ?: it.voiceUrl?.let { "voice" } ?: it.stickerId?.let { "sticker" } ?: it.text.take(7) })
    }

    /** The device's network as the app's ConnectivityMonitor reads it; its callbacks are told. */
    private fun network(online: Boolean) {
        val connectivity = rule.activity.getSystemService(android.net.ConnectivityManager::class.java)!!
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork!!, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { if (online) it.onAvailable(connectivity.activeNetwork!!) else it.onLost(connectivity.activeNetwork!!) }
    }

    @Test
    fun findsAGifStarsItAndSendsIt() {
        openChatWithAnn()
        rule.onNodeWithText("GIF").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Собака").fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Поиск GIF") and hasSetTextAction()).performTextInput("кот")
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Собака").fetchSemanticsNodes().isEmpty() }
        rule.onAllNodesWithContentDescription("В избранное")[0].performClick() // Котик, the first found
        waitFor("Избранные")
        rule.onAllNodesWithContentDescription("Котик")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("GIF").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("[twgif]https://messenger.example/uploads/gif/0.gif[/twgif]", annSees().single().text)
    }

    @Test
    fun gifPickerLoadsMoreAndShowsTheRecentGifs() {
        openChatWithAnn()
        rule.onNodeWithText("GIF").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Собака").fetchSemanticsNodes().isNotEmpty() }
        // 30 trending GIFs, 24 a page: the last comes as the grid nears its end.
        val grid = rule.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription("В избранное")))
        rule.waitUntil(10_000) { runCatching { grid.performScrollToNode(hasContentDescription("Кадр 25")) }.isSuccess }
        rule.onAllNodesWithContentDescription("Кадр 25")[0].performClick()
        rule.waitUntil(10_000) { annSees().isNotEmpty() }
        rule.onNodeWithText("GIF").performClick()
        rule.onNodeWithText("Недавние").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Кадр 25").fetchSemanticsNodes().isNotEmpty() &&
            rule.onAllNodesWithContentDescription("Котик").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun groupInfoMediaShowsThePhotosOfTheGroup() {
        rule.signIn("bob")
        val token = registerOnStandIn("ann")
        val annId = idOf("ann")
        ann = ApiClient({ token }, { annId })
        val api = rule.appApi()
        val groupId = api.createGroup("Клуб", listOf(annId), "", "private", null, false)
        ann.sendImage("g_$groupId", byteArrayOf(-1, -40, -1, -32, 0, 16), "image/jpeg", "cat.jpg", "Кот")
        // The group's chat shows the photo first; its info's media grid then shows it again, drawn over the chat.
        rule.runOnIdle { rule.activity.pendingChatId = "g_$groupId" }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("MoreVert").performClick()
        rule.onNodeWithText("Профиль").performClick()
        waitFor("Медиа")
        rule.onNodeWithText("Медиа").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().size > 1 }
        rule.onAllNodesWithContentDescription("Фото").onLast().performClick()
        waitFor("1 из 1")
    }

    @Test
    fun picksAnEmojiIntoTheMessageAndKeepsItRecent() {
        // The picker's prefetch of every emoji's images (from fonts.gstatic.com and the vendors' CDN, out of reach
        // here) is taken as done, so no download outlives the test.
        EmojiImageLoader.isReady = true
        openChatWithAnn()
        rule.onNodeWithText("Эмодзи").performClick()
        rule.onNodeWithText("😀").performClick()
        waitFor("Смайлы и люди")
        rule.onNodeWithText("😂").performClick()
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText("😂")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf("😂"), app.chat.RecentEmojiStore(rule.activity).loadEmojis())
        rule.onNodeWithContentDescription("Отправить").performClick()
        rule.waitUntil(10_000) { annSees().any { it.text == "😂" } }
    }

    @Test
    fun photoIsSharedFromTheViewer() {
        openChatWithAnn { chat -> sendImage(chat, byteArrayOf(-1, -40, -1, -32, 0, 16), "image/jpeg", "cat.jpg", "Кот") }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Фото")[0].performClick()
        waitFor("1 из 1")
        rule.onAllNodesWithText("⋮").onLast().performClick()
        rule.onNodeWithText("Поделиться").performClick()
        var chooser: android.content.Intent? = null
        // The shell's request for the notification permission (TwinPush) may stand before it among the started activities.
        rule.waitUntil(10_000) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            chooser = generateSequence { shadowOf(rule.activity).nextStartedActivity }.firstOrNull { it.action == android.content.Intent.ACTION_CHOOSER }
            chooser != null
        }
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        @Suppress("DEPRECATION")
        val shared = send.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        assertEquals("me.twin.app.fileprovider", shared.authority)
        assertEquals(6L, java.io.File(rule.activity.cacheDir, "share").listFiles()!!.single().length())
    }
}
