package app.ui.chat

import androidx.camera.core.CameraSelector
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.preferences.core.edit
import app.api.ApiClient
import app.chat.ChatMessage
import app.chat.SessionStore
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.camera.BoundCameraStandIn
import standin.camera.CameraProviderStandIn
import standin.camera.RecorderStandIn
import standin.camera.RecordingStandIn

/**
 * Video notes (recording, playing), signed in as bob through MainActivity against the stand-in, in a chat with "ann". A class of its
 * own: the camera stand-in shadows CameraX's classes, which gives its tests their own Robolectric sandbox, and the
 * stand-in server can run in only one sandbox of a JVM.
 */
@Config(qualifiers = "w411dp-h891dp", shadows = [CameraProviderStandIn::class, BoundCameraStandIn::class, RecorderStandIn::class, RecordingStandIn::class])
@RunWith(RobolectricTestRunner::class)
class VideoNoteTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private lateinit var ann: ApiClient
    private var bobId = 0

    @Before
    @After
    fun dropStoredSession() {
        runBlocking { SessionStore.getSessionDataStore2(rule.activity.application).edit { it.clear() } }
        rule.waitForIdle()
    }

    private fun idOf(username: String): Int = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
        JSONObject().put("login", username).put("password", "secret123"), false).getJSONObject("user").getInt("id")

    private fun annSees(): List<ChatMessage> = ann.loadThread("u_$bobId").messages.filterIsInstance<ChatMessage>()

    /** Signs bob in, registers ann, lets her do [before] in the chat with bob, and opens bob's chat with her. */
    /** Records a video note, locks the recording by a swipe up and sends it from the dialog. */
    private fun recordAndSendVideoNote() {
        rule.onNodeWithContentDescription("Видеокружок").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Свайпните влево для отмены").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isRoot()).onLast().performTouchInput { down(Offset(200f, 500f)); moveTo(Offset(200f, 200f)); up() }
        val buttons = rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
        rule.waitUntil(10_000) { buttons.fetchSemanticsNodes().size == 3 }
        buttons[0].performClick()
    }

    private fun openChatWithAnn(before: ApiClient.(String) -> Unit = {}) {
        rule.signIn("bob")
        val token = registerOnStandIn("ann")
        val annId = idOf("ann")
        bobId = idOf("bob")
        ann = ApiClient({ token }, { annId })
        ann.before("u_$bobId")
        rule.runOnIdle { rule.activity.pendingChatId = "u_$annId" }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Ann") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun recordsAndSendsAVideoNote() { // recorded on the front camera, then on the back one after a switch
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        rule.onNodeWithContentDescription("Видеокружок").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Свайпните влево для отмены").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(CameraSelector.LENS_FACING_FRONT, BoundCameraStandIn.lensFacing)
        // Dragged up over the lock and let go, the recording locks and shows its send, delete and camera switch buttons.
        rule.onAllNodes(isRoot()).onLast().performTouchInput { down(Offset(200f, 500f)); moveTo(Offset(200f, 200f)); up() }
        val buttons = rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
        rule.waitUntil(10_000) { buttons.fetchSemanticsNodes().size == 3 }
        rule.onNodeWithContentDescription("Сменить камеру").performClick()
        rule.waitUntil(10_000) { rule.waitForIdle(); BoundCameraStandIn.lensFacing == CameraSelector.LENS_FACING_BACK }
        buttons[0].performClick()
        rule.waitUntil(10_000) { rule.waitForIdle(); annSees().isNotEmpty() }
        val note = annSees().single()
        assertEquals(RecordingStandIn.VIDEO_NOTE_MP4.size, okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(note.videoNoteUrl!!).build()).execute().body!!.bytes().size)
        // bob's chat shows the round note with its duration.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("0:%02d".format(note.videoNoteDurationSec), substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(shadows = [MicStandIn::class])
    fun aVideoNoteQueuedOfflineShowsInItsUnsentBubbleAndAVoiceMessageStillRecords() { // its bubble; the send button's hold after it
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        standin.StandInServer.stop()
        recordAndSendVideoNote()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().isNotEmpty() }
        // The unsent note is a note still on its way (VideoNoteBubble's mark).
        rule.onNodeWithText("◷").assertExists()
        standin.StandInServer.start()
        rule.onNodeWithContentDescription("Отправить").performTouchInput { down(center); advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("‹ Отменить").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isRoot()).onFirst().performTouchInput { up() }
        rule.waitUntil(10_000) { rule.waitForIdle(); annSees().any { it.voiceUrl != null } }
    }

    @Test
    fun aSentVideoNoteTakesThePlaceOfItsOwnBubbleAndAnUnsentOneStays() { // one queued offline, then one sent
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        standin.StandInServer.stop()
        recordAndSendVideoNote()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().isNotEmpty() }
        standin.StandInServer.start()
        recordAndSendVideoNote()
        // The sent note's bubble shows its tick; the note queued offline still shows unsent, in its own bubble.
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithText("✓").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, annSees().size)
        assertEquals(1, rule.onAllNodesWithText("Не отправлено · Повторить").fetchSemanticsNodes().size)
    }

    @Test
    fun swipeLeftOrDeleteDropsAVideoNote() { // swiped left, or locked and deleted, the note is not sent
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        fun record() {
            rule.onNodeWithContentDescription("Видеокружок").performClick()
            rule.waitUntil(10_000) { rule.onAllNodesWithText("Свайпните влево для отмены").fetchSemanticsNodes().isNotEmpty() }
        }
        fun waitClosed() = rule.waitUntil(10_000) { rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        record()
        rule.onAllNodes(isRoot()).onLast().performTouchInput { down(Offset(300f, 100f)); moveTo(Offset(50f, 100f)); up() }
        waitClosed()
        record()
        rule.onAllNodes(isRoot()).onLast().performTouchInput { down(Offset(200f, 500f)); moveTo(Offset(200f, 200f)); up() }
        val buttons = rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
        rule.waitUntil(10_000) { buttons.fetchSemanticsNodes().size == 3 }
        buttons[1].performClick()
        waitClosed()
        assertTrue(annSees().isEmpty())
    }

    @Test
    fun onlyADragUpLocksTheRecording() { // a short slide left or a drag down, low on the screen, leave it unlocked
        openChatWithAnn()
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        rule.onNodeWithContentDescription("Видеокружок").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Свайпните влево для отмены").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(isRoot()).onLast().performTouchInput { down(Offset(300f, 500f)); moveTo(Offset(260f, 500f)); up() }
        rule.onAllNodes(isRoot()).onLast().performTouchInput { down(Offset(200f, 300f)); moveTo(Offset(200f, 600f)); up() }
        rule.waitForIdle()
        val buttons = rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))
        assertEquals(0, buttons.fetchSemanticsNodes().size)
        assertEquals(1, rule.onAllNodesWithText("Свайпните влево для отмены").fetchSemanticsNodes().size)
    }

    @Test
    fun playsAVideoNote() {
        openChatWithAnn { chat -> sendVideoNote(chat, RecordingStandIn.VIDEO_NOTE_MP4, 1, null) }
        // The bubble's ExoPlayer plays on its own thread by Robolectric's clock, which the waits move on; Robolectric has no
        // H.264 decoder, so the player leaves the picture out and plays the note's second.
        val clock = shadowOf(android.os.Looper.getMainLooper())
        fun watch() = rule.onAllNodes(hasContentDescription("Смотреть"))
        rule.waitUntil(10_000) { clock.idleFor(Duration.ofMillis(10)); watch().fetchSemanticsNodes().isNotEmpty() }
        watch()[0].performClick()
        val tapped = android.os.SystemClock.uptimeMillis()
        rule.waitUntil(10_000) { clock.idleFor(Duration.ofMillis(10)); watch().fetchSemanticsNodes().isEmpty() }
        // Played to its end (its whole second, not stopped by an error), the note shows its play button again.
        rule.waitUntil(10_000) { clock.idleFor(Duration.ofMillis(10)); watch().fetchSemanticsNodes().isNotEmpty() }
        assertTrue(android.os.SystemClock.uptimeMillis() - tapped >= 1_000)
    }
}
