package app.ui.calls

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.api.ApiClient
import app.api.BusinessSocket
import app.api.CallAccepted
import app.api.CallEnded
import app.api.CallIncoming
import app.api.CallPeer
import app.api.CallSignal
import app.call.CallManager
import app.call.CallPhase
import app.call.CallUiState
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.webrtc.PeerConnection
import standin.StandInServer

/** A call from Ann rings through the realtime socket: the overlay offers accept and reject. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** The ring comes over the view model's realtime socket (the shell's part). */
    @Before
    fun needsRealtime() = assumeTrue(runCatching { AppViewModel::class.java.getField("realtime") }.isSuccess)

    @After
    fun signOut() {
        ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    private var annSocket: BusinessSocket? = null
    private var annScope: CoroutineScope? = null

    /** Stops Ann's side and opens the network and the relay again for the next test. */
    @After
    fun stopAnn() {
        annSocket?.disconnect()
        annScope?.cancel()
        PeerConnection.directPaths = true
        StandInServer.turnRelay = true
    }

    private fun bob() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    /** The call managers switch the audio mode on the main thread: the test's main looper runs it. */
    private fun idleMain() = shadowOf(android.os.Looper.getMainLooper()).idle()

    /** Signs in as Bob and has Ann call him; returns Ann's client and the call id. */
    private fun annCalls(): Pair<ApiClient, String> {
        rule.signIn("bob")
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val annToken = registerOnStandIn("ann")
        val ann = ApiClient({ annToken }, { 0 })
        val bob = ann.postSignedJson("/search.php", JSONObject().put("q", "bob"), true).getJSONArray("results").getJSONObject(0).getInt("id")
        // The socket connects after sign-in; Ann calls once Bob's app is listening.
        Thread.sleep(1500)
        val callId = ann.startCall(bob).call.id
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Входящий звонок Twin").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("Ann")[0].assertExists()
        return ann to callId
    }

    @Test
    fun acceptConnectsTheCall() {
        val (ann, callId) = annCalls()
        rule.onNodeWithContentDescription("Принять").performClick()
        rule.waitUntil(10_000) { ann.getCallStatus(callId)?.status == "active" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Соединение…").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Ann's side is a second call manager in the test, on her own realtime socket, handling the call's events as the
     * app's AppEventCollector does and answering a ring a second after it; [handOver] gives the signals she handles for
     * each that comes. Returns her call manager.
     */
    private fun annOnline(handOver: (JSONObject) -> List<JSONObject> = { listOf(it) }): CallManager {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val annToken = registerOnStandIn("ann")
        val annId = StandInServer.userId("ann")
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { annScope = it }
        val annApi = ApiClient({ annToken }, { annId })
        val annCalls = CallManager(app, scope, annApi) { annId }
        val socket = BusinessSocket(scope, { annToken }, {}, { null }, { null }, { null }, { null }).also { annSocket = it }
        socket.selfIdProvider = { annId }
        scope.launch {
            socket.events.collect { e ->
                when (e) {
                    is CallIncoming -> { annCalls.setState(CallUiState(CallPhase.Incoming, e.callId, e.peer)); launch { delay(1000); annCalls.accept() } }
                    is CallAccepted -> annCalls.onCallAccepted(e.callId)
                    is CallEnded -> annCalls.onCallEnded(e.endedBy, e.callId)
                    is CallSignal -> handOver(e.payload).let { signals -> launch(Dispatchers.IO) { annCalls.offerLock.withLock { signals.forEach { runCatching { annCalls.handleOffer(it) } } } } }
                    else -> Unit
                }
            }
        }
        socket.shouldConnect.set(true)
        socket.connect()
        Thread.sleep(1500)
        return annCalls
    }

    /** Ann calls the signed-in Bob, who accepts; the call then runs through ready, offer, answer and ICE. */
    private fun annCallsAndBobAccepts(): CallManager {
        val annCalls = annOnline()
        runBlocking { annCalls.startCall(CallPeer(StandInServer.userId("bob"), "bob", "Bob", null)) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Входящий звонок Twin").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Принять").performClick()
        return annCalls
    }

    @Test
    fun acceptedCallConnectsThroughSignalling() {
        rule.signIn("bob")
        val annCalls = annCallsAndBobAccepts()
        rule.waitUntil(15_000) { idleMain(); annCalls.state.value.phase == CallPhase.Active && bob().callUiState.value.phase == CallPhase.Active }
        rule.onNodeWithContentDescription("Завершить").performClick()
        rule.waitUntil(10_000) { idleMain(); annCalls.state.value.phase != CallPhase.Active }
    }

    /**
     * Behind a NAT (no direct path between the peers) the failed connection is rebuilt relay-only through the server's TURN
     * relay, by whichever side's connection fails first (the other then reaches the relay's candidates).
     */
    @Test
    fun callWithoutDirectPathConnectsThroughTheRelay() {
        rule.signIn("bob")
        PeerConnection.directPaths = false
        val annCalls = annCallsAndBobAccepts()
        rule.waitUntil(15_000) { idleMain(); annCalls.state.value.phase == CallPhase.Active && bob().callUiState.value.phase == CallPhase.Active }
        assertTrue(bob().voiceCalls.fallbackTried || annCalls.fallbackTried)
    }

    /** The same with Bob's app as the caller, Ann answering a second after the ring. */
    @Test
    fun callFromTheAppWithoutDirectPathConnectsThroughTheRelay() {
        rule.signIn("bob")
        PeerConnection.directPaths = false
        val annCalls = annOnline()
        bob().startVoiceCall(CallPeer(StandInServer.userId("ann"), "ann", "Ann", null))
        rule.waitUntil(15_000) { idleMain(); annCalls.state.value.phase == CallPhase.Active && bob().callUiState.value.phase == CallPhase.Active }
    }

    /**
     * The same with Bob's first (host) candidate reaching Ann only after his relay offer and before his relay candidate:
     * the stale candidate is skipped, as ICE skips a pair that does not connect, and the call connects through the relay.
     */
    @Test
    fun staleHostCandidateBeforeTheRelayCandidateIsSkipped() {
        rule.signIn("bob")
        PeerConnection.directPaths = false
        val held = mutableListOf<JSONObject>()
        var offers = 0
        // Ann holds Bob's candidates until his second (relay) offer, then takes the offer, the held ones, and the rest.
        val annCalls = annOnline { signal ->
            when {
                offers >= 2 -> listOf(signal)
                signal.optString("signalType") == "offer" && ++offers == 2 -> listOf(signal) + held
                signal.optString("signalType") == "ice" -> { held += signal; listOf() }
                else -> listOf(signal)
            }
        }
        bob().startVoiceCall(CallPeer(StandInServer.userId("ann"), "ann", "Ann", null))
        rule.waitUntil(15_000) { idleMain(); annCalls.state.value.phase == CallPhase.Active && bob().callUiState.value.phase == CallPhase.Active }
    }

    /**
     * With no direct path and no TURN relay in the server's ICE config the call ends as failed, on whichever side's
     * connection fails first (that side ends the call on the server, so the other one shows a plain end).
     */
    @Test
    fun callWithoutDirectPathOrRelayFails() {
        rule.signIn("bob")
        PeerConnection.directPaths = false
        StandInServer.turnRelay = false
        val annCalls = annCallsAndBobAccepts()
        val annFailed = AtomicBoolean()
        annScope!!.launch { annCalls.state.collect { if (it.error == "Связь прервалась") annFailed.set(true) } }
        rule.waitUntil(15_000) { idleMain(); annFailed.get() || rule.onAllNodesWithText("Связь прервалась").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun rejectEndsTheCall() {
        val (ann, callId) = annCalls()
        rule.onNodeWithContentDescription("Отклонить").performClick()
        rule.waitUntil(10_000) { ann.getCallStatus(callId)?.status == "rejected" }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Входящий звонок Twin").fetchSemanticsNodes().isEmpty() }
    }
}
