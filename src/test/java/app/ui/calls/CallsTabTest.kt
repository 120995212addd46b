package app.ui.calls

import android.Manifest
import android.app.Application
import android.media.AudioManager
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.call.CallPhase
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.lifecycle.ViewModelProvider
import me.twin.app.AppViewModel
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The Calls tab: history from the server, calling back, hanging up, clearing the history. */
@RunWith(RobolectricTestRunner::class)
class CallsTabTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** Signs out, so the next test starts at the sign-in screen again. */
    @After
    fun signOut() {
        ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun model() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    /**
     * Ann rings the signed-in user and hangs up: one missed call in the history; returns Ann's client
     * once the app has shown the ring and its end, so that a tap reaches the tab again.
     */
    private fun missedCallFromAnn(): ApiClient {
        // The realtime socket flags itself once the server has taken its token.
        rule.waitUntil(10_000) { model().realtime.reconnecting.get() }
        val annToken = registerOnStandIn("ann")
        val ann = ApiClient({ annToken }, { 0 })
        val bobId = ann.postSignedJson("/search.php", JSONObject().put("q", "bob"), true)
        val session = ann.startCall(bobId.getJSONArray("results").getJSONObject(0).getInt("id"))
        ann.endCall(session.call.id)
        rule.waitUntil(10_000) { model().voiceCalls.state.value.phase == CallPhase.Ended }
        // The ended ring stays 1.4 s on the main looper's clock, which runs only when idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.waitUntil(10_000) { model().voiceCalls.state.value.phase == CallPhase.Idle }
        return ann
    }

    private fun openCalls() {
        rule.onAllNodesWithText("Звонки")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Ann").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun callBackFromHistoryAndHangUp() {
        rule.signIn("bob")
        val ann = missedCallFromAnn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openCalls()
        rule.onAllNodesWithText("Ann")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Вызов…").fetchSemanticsNodes().isNotEmpty() }
        // The call shows as soon as it starts; the server has it once the start request is answered.
        rule.waitUntil(10_000) { ann.getCallHistory().first.first().status == "ringing" }
        // The hang-up tells the server once the app holds the call's id from its start reply.
        rule.waitUntil(10_000) { model().voiceCalls.state.value.callId != null }
        rule.onNodeWithContentDescription("Завершить").performClick()
        // Ann never answered: the server holds the ring as missed for her.
        rule.waitUntil(10_000) { ann.getCallHistory().first.first().status == "missed" }
    }

    /** "Завершить" tapped before the start reply brings the call's id: the server ends the call too, and nothing rings. */
    @Test
    fun hangUpBeforeTheCallHasItsIdEndsItOnTheServer() {
        rule.signIn("bob")
        val ann = missedCallFromAnn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openCalls()
        StandInServer.callStartReplyDelayMs = 4000
        rule.onAllNodesWithText("Ann")[0].performClick()
        rule.waitUntil(10_000) { ann.getCallHistory().first.first().status == "ringing" }
        rule.onNodeWithContentDescription("Завершить").performClick()
        // The start reply goes on on the main looper, which runs only when idled.
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); ann.getCallHistory().first.first().status == "missed" }
        assertEquals(null, model().voiceCalls.state.value.callId)
    }

    /** Hung up before the start reply and made again at once: the first call's late reply ends it on the server, the second rings Ann. */
    @Test
    fun callMadeAgainBeforeTheFirstStartReplyEndsTheFirst() {
        rule.signIn("bob")
        val ann = missedCallFromAnn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openCalls()
        StandInServer.callStartReplyDelayMs = 4000
        rule.onAllNodesWithText("Ann")[0].performClick()
        rule.waitUntil(10_000) { ann.getCallHistory().first.first().status == "ringing" }
        val first = ann.getCallHistory().first.first().id
        rule.onNodeWithContentDescription("Завершить").performClick()
        // The ended call stays 1.4 s on the main looper's clock; the first reply is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.waitUntil(10_000) { model().voiceCalls.state.value.phase == CallPhase.Idle }
        rule.onAllNodesWithText("Ann")[0].performClick()
        rule.waitUntil(10_000) { ann.getCallHistory().first.first().id != first }
        val second = ann.getCallHistory().first.first().id
        rule.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            model().voiceCalls.state.value.callId == second && ann.getCallHistory().first.first { it.id == first }.status == "missed"
        }
        assertEquals("ringing", ann.getCallHistory().first.first { it.id == second }.status)
    }

    @Test
    fun muteAndSpeakerDuringACall() {
        rule.signIn("bob")
        missedCallFromAnn()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openCalls()
        rule.onAllNodesWithText("Ann")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Микрофон").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Микрофон").performClick()
        rule.onNodeWithText("Выкл.").assertExists()
        rule.onNodeWithContentDescription("Динамик").performClick()
        val audio = ApplicationProvider.getApplicationContext<Application>().getSystemService(AudioManager::class.java)!!
        @Suppress("DEPRECATION")
        assertTrue(audio.isSpeakerphoneOn)
    }

    @Test
    fun missedCallBadgeUntilTheHistoryIsSeen() {
        rule.signIn("bob")
        missedCallFromAnn()
        rule.onAllNodesWithText("Контакты")[0].performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        openCalls()
        Thread.sleep(1000)
        rule.onAllNodesWithText("Контакты")[0].performClick()
        Thread.sleep(1000)
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("1").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun missedCallBadgeShowsWithoutChangingTab() { // the count is polled while the chats tab shows
        rule.signIn("bob")
        missedCallFromAnn()
        rule.waitUntil(20_000) {
            rule.mainClock.advanceTimeBy(1_000)
            rule.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun rejectedCallIsNoMissedCall() { // the badge counts the calls shown as "Пропущенный" alone
        rule.signIn("bob")
        val ann = missedCallFromAnn()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        ann.startCall(StandInServer.userId("bob"))
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Входящий звонок Twin").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Отклонить").performClick()
        rule.waitUntil(10_000) { ann.getCallHistory().first.first().status == "rejected" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.waitUntil(10_000) { model().voiceCalls.state.value.phase == CallPhase.Idle }
        // Another tab fetches the count again.
        rule.onAllNodesWithText("Контакты")[0].performClick()
        Thread.sleep(1000)
        rule.waitForIdle()
        rule.onAllNodesWithText("1")[0].assertExists()
        assertTrue(rule.onAllNodesWithText("2").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun unansweredCallShowsAsMissed() {
        rule.signIn("bob")
        missedCallFromAnn()
        openCalls()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Пропущенный").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun clearHistoryEmptiesTheTab() {
        rule.signIn("bob")
        val ann = missedCallFromAnn()
        openCalls()
        rule.onNodeWithContentDescription("Очистить историю звонков").performClick()
        rule.onNodeWithText("Очистить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Пока нет звонков").fetchSemanticsNodes().isNotEmpty() }
        // Only the own history is cleared: Ann keeps the call.
        assertEquals(1, ann.getCallHistory().first.size)
    }
}
