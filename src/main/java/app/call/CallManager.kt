/*
 * Runs a voice call over WebRTC and keeps its progress in a state flow that the UI reads. Server
 * signals reach handleSignal, which applies offers, answers and ICE candidates to the current peer
 * connection, or holds them in pendingOffer and pendingCandidates until they can be applied. The
 * caller creates its offer after the peer's "ready" signal or its acceptance; in onCallAccepted
 * and the timeout path that creation runs under the mutex. If the connection fails while
 * connecting and a TURN server is configured, one relay-only rebuild is tried. Timeout jobs end
 * calls that never connect, and release tears down the media and resets the per-call flags.
 */
package app.call

import app.R
import app.api.ApiClient
import app.api.IceServer
import app.rtc.CallUtils
import app.rtc.parseIceServers
import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.audio.JavaAudioDeviceModule
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * selfIdProvider is read on each signal and remote hangup rather than cached, so messages that
 * echo this user's own actions are dropped. Every background job is launched in scope.
 */
class CallManager(
    context: Application,
    val scope: CoroutineScope,
    @JvmField val api: ApiClient,
    private val selfIdProvider: () -> Int
) {
    private val appContext = context.applicationContext
    /**
     * The mode and speakerphone values found here are saved in ensureFactory and restored by
     * release.
     */
    @JvmField val audioManager =
        appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Every change goes through updateState. Its callId decides which incoming signals and hangups
     * belong to the current call.
     */
    private val _state = MutableStateFlow(CallUiState())
    val state = _state.asStateFlow()

    /** ICE servers for new peer connections; public STUN servers by default. */
    @JvmField var iceServers: List<IceServer> = ICE_SERVERS

    /**
     * Holds ICE candidates that arrive before a remote description is set. flushPendingCandidates
     * drains it; a relay rebuild and release clear it.
     */
    private val pendingCandidates = mutableListOf<IceCandidate>()

    /**
     * Serialises the caller's offer work in onCallAccepted and the connect timeout, so two offers
     * are not built at once on one peer connection.
     */
    val mutex = Mutex()
    /**
     * Together with the synchronized block in ensureFactory, this makes PeerConnectionFactory
     * initialisation run once. release never clears it, so the factory outlives individual calls.
     */
    private val factoryReady = AtomicBoolean(false)

    private var factory: PeerConnectionFactory? = null
    /**
     * Only one peer connection exists at a time. createPeerConnection reuses it, except for a
     * relay rebuild, which closes it first.
     */
    private var peerConnection: PeerConnection? = null
    private var audioSource: AudioSource? = null
    /**
     * The local microphone track is created once per call in ensureFactory. It is disposed,
     * together with its source, in release.
     */
    private var audioTrack: AudioTrack? = null

    /**
     * The looping ring sound. stopRingtone releases it and sets it back to null.
     */
    private var ringtone: MediaPlayer? = null
    /**
     * The end-of-call tone. The previous player is released before a new one starts.
     */
    internal var mediaPlayer: MediaPlayer? = null
    @JvmField var savedAudioMode = AudioManager.MODE_NORMAL
    @JvmField var savedSpeakerphone = false

    /**
     * An offer that arrived while the call was still Incoming, or before any peer connection
     * existed. release drops it.
     */
    var pendingOffer: SessionDescription? = null
    var callJob: Job? = null
    private var ringJob: Job? = null
    private var endJob: Job? = null
    var timeoutJob: Job? = null
    private var ringTimeoutJob: Job? = null
    /**
     * True after startCall, false after accept. It decides who answers "ready" signals and who
     * sends offers after a relay rebuild.
     */
    var isCaller = false
    private var released = false
    /**
     * Set only while createAndSendOffer is between creating the offer and sending it. It stops a
     * second offer from starting in that window.
     */
    private var offerInFlight = false
    /**
     * Set only after an offer has been sent successfully. Unless forced, no further offer is made.
     */
    private var localOffered = false
    /**
     * Set when an answer signal arrives. It blocks further offers and stops the first-ring
     * timeout.
     */
    private var remoteAnswered = false
    /**
     * Set from the peer connection observer through remoteAudioReady. activateIfConnected needs it
     * and iceConnected together.
     */
    var remoteTrackReady = false
    private var iceConnected = false
    /**
     * Permits one relay-only retry per call. createPeerConnection and tryRelayFallback set it;
     * release clears it.
     */
    private var relayTried = false
    /** Counts the outgoing calls made, so a late start reply can tell whether its call is still the current one. */
    private var outgoingCalls = 0

    /**
     * Both camelCase and snake_case keys are accepted. A signal is dropped when it has no call id,
     * belongs to a different call, or comes from this user. Example:
     * {"type":"ice","call_id":"c1","from_user_id":7} while callId is "c1" and the own id is 3 is
     * handled as an ICE candidate.
     */
    suspend fun handleSignal(json: JSONObject) {
        val callId = json.optString("callId").ifBlank { json.optString("call_id") }
        if (callId.isBlank()) return
        if (callId != _state.value.callId) return

        // optInt returns 0 for a missing key, so takeIf falls back to the snake_case key. If both
        // keys are missing, fromId is 0.
        val fromId = json.optInt("fromUserId").takeIf { it > 0 }
            ?: json.optInt("from_user_id")
        if (fromId == selfIdProvider()) return

        when (json.optString("signalType").ifBlank { json.optString("type") }) {
            "ready" -> {
                val phase = _state.value.phase
                // "ready" matters only to the caller. From Outgoing, it also moves the call to
                // Connecting, stops the ring sound and starts the connect and overall timeouts.
                if (!isCaller) return
                if (phase != CallPhase.Outgoing && phase != CallPhase.Connecting) return
                if (phase == CallPhase.Outgoing) {
                    stopRingtone()
                    updateState(_state.value.copy(phase = CallPhase.Connecting))
                    startTimeouts()
                }
                // At most one offer is built here. If an offer was already sent or is in flight
                // and no answer has come, only the 20 s first-ring timer restarts.
                if (!localOffered && !offerInFlight && !remoteAnswered) {
                    try {
                        ensureFactory()
                        createAndSendOffer(false)
                        startRingTimeout()
                    } catch (e: Exception) {
                        hangUp(CallUtils.errorReason(e))
                    }
                } else if (!remoteAnswered) {
                    startRingTimeout()
                }
            }
            "offer" -> {
                val sdp = json.optString("sdp")
                if (sdp.isBlank()) return
                val offer = SessionDescription(SessionDescription.Type.OFFER, sdp)
                val phase = _state.value.phase
                // && binds tighter than ||. The offer is therefore held when the phase is
                // Incoming, or when there is no peer connection and the phase is not Connecting.
                // Example: Connecting with no connection applies it, and applyRemoteOffer creates
                // one.
                if (phase == CallPhase.Incoming || peerConnection == null && phase != CallPhase.Connecting) {
                    pendingOffer = offer
                } else {
                    applyRemoteOffer(offer)
                }
            }
            "answer" -> {
                val sdp = json.optString("sdp")
                if (sdp.isBlank() || peerConnection == null) return
                // Marked as answered before the state check, so even an answer that cannot be
                // applied cancels the first-ring timeout.
                remoteAnswered = true
                ringJob?.cancel()
                ringJob = null
                val pc = peerConnection ?: return
                // The answer is applied only while a local offer is pending, so a repeated answer
                // in the stable state is ignored. Failures inside runCatching are swallowed.
                if (pc.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER) {
                    runCatching {
                        val answer = SessionDescription(SessionDescription.Type.ANSWER, sdp)
                        suspendCoroutine<Unit> { cont ->
                            pc.setRemoteDescription(setObserver(cont, "setRemoteDescription"), answer)
                        }
                        flushPendingCandidates()
                    }
                }
            }
            "ice" -> {
                val c = json.optJSONObject("candidate") ?: return
                val sdp = c.optString("candidate").takeIf { it.isNotBlank() } ?: return
                // A blank sdpMid becomes null, and a missing or null sdpMLineIndex becomes 0. A
                // candidate without candidate text is dropped.
                val mid = c.optString("sdpMid").ifBlank { null }
                val index = if (c.has("sdpMLineIndex") && !c.isNull("sdpMLineIndex")) {
                    c.optInt("sdpMLineIndex")
                } else 0
                val ice = IceCandidate(mid, index, sdp)
                val pc = peerConnection
                // A candidate can be added only after a remote description is set. Until then it
                // waits in pendingCandidates.
                if (pc != null && pc.remoteDescription != null) {
                    runCatching { pc.addIceCandidate(ice) }
                } else {
                    pendingCandidates.add(ice)
                }
            }
        }
    }

    /**
     * Called by the observer through the companion hook. The call counts as connected when ICE is
     * connected or completed, or when the overall connection state is connected. Becoming Active
     * also needs the remote track.
     */
    fun onConnectionStateChanged() {
        if (released) return
        val pc = peerConnection ?: return
        val iceState = pc.iceConnectionState()
        val connState = pc.connectionState()
        if (iceState == PeerConnection.IceConnectionState.CONNECTED ||
            iceState == PeerConnection.IceConnectionState.COMPLETED ||
            connState == PeerConnection.PeerConnectionState.CONNECTED
        ) {
            iceConnected = true
            activateIfConnected()
        } else if (iceState == PeerConnection.IceConnectionState.FAILED ||
            connState == PeerConnection.PeerConnectionState.FAILED
        ) {
            val phase = _state.value.phase
            // The first failure while still connecting tries a relay-only connection when a TURN
            // server is set; any later failure, or one during an active call, ends the call. The
            // caller's rebuild and offer wait for the offer lock, as the signals and the first offer
            // do, so no offer in flight can hold offerInFlight over the relay offer; the callee
            // rebuilds at once, in the handler that met the failure, before an offer queued behind
            // it could land on the failed connection.
            if (phase == CallPhase.Connecting && CallUtils.hasTurnServer(iceServers) && !relayTried) {
                // UNDISPATCHED runs the coroutine on this thread up to its first suspension. On
                // the callee side, tryRelayFallback therefore sets relayTried before this handler
                // returns, so a second failure event takes the hang-up branch.
                scope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { if (isCaller) mutex.withLock { tryRelayFallback() } else tryRelayFallback() }
            } else if (phase == CallPhase.Connecting || phase == CallPhase.Active) {
                // "failed" makes hangUp show its fixed connection-lost message.
                scope.launch { hangUp("failed") }
            }
        }
    }

    private suspend fun tryRelayFallback() {
        if (released || !CallUtils.hasTurnServer(iceServers)) return
        // The check and the set happen under one lock, so only the first of several concurrent
        // fallbacks rebuilds the connection.
        synchronized(this) { if (relayTried) return; relayTried = true }
        try {
            // This closes the old connection and clears the negotiation flags, so the caller's
            // forced offer below is not blocked by localOffered.
            createPeerConnection(true)
            if (!isCaller) {
                val callId = _state.value.callId
                if (callId != null) {
                    // The callee does not offer. Instead it sends "ready" again, and failures are
                    // ignored.
                    runCatching { api.sendCallSignal(callId, "ready") }
                }
                return
            }
            createAndSendOffer(true)
            startRingTimeout()
        } catch (e: Exception) {
            // relay fallback is best effort
        }
    }

    /**
     * Reuses or creates the peer connection and applies the offer. It then flushes the queued
     * candidates, ensures a local audio track, creates and applies an answer, and sends it. Any
     * exception is only logged; the call phase is left as it was.
     */
    suspend fun applyRemoteOffer(offer: SessionDescription) {
        val callId = _state.value.callId ?: return
        val pc = createPeerConnection(false)
        try {
            suspendCoroutine<Unit> { cont ->
                pc.setRemoteDescription(setObserver(cont, "setRemoteDescription"), offer)
            }
            flushPendingCandidates()
            ensureFactory()
            val track = audioTrack
            // The track is added only if no sender already carries it. createPeerConnection adds
            // the track itself when the track existed before the connection was made.
            if (track != null && pc.senders.none { it.track()?.id() == track.id() }) {
                pc.addTrack(track, listOf("ARDAMS"))
            }
            val answer = suspendCoroutine<SessionDescription> { cont ->
                pc.createAnswer(createObserver(cont, "createAnswer"), MediaConstraints())
            }
            suspendCoroutine<Unit> { cont ->
                pc.setLocalDescription(setObserver(cont, "setLocalDescription"), answer)
            }
            api.sendCallSignal(callId, "answer", answer.description, "answer")
            // An offer that arrives during an Active call is answered without moving back to
            // Connecting or restarting the timeouts.
            if (_state.value.phase != CallPhase.Active) {
                updateState(_state.value.copy(phase = CallPhase.Connecting))
                startTimeouts()
            }
        } catch (e: Exception) {
            Log.w(TAG, "applyRemoteOffer: ${e.message}")
        }
    }

    fun onCallAccepted(callId: String) {
        if (callId.isBlank()) return
        if (_state.value.callId != callId) return
        val phase = _state.value.phase
        if (phase != CallPhase.Outgoing && phase != CallPhase.Connecting) return
        // Ignored when this call already has an offer sent or in flight, so an acceptance that
        // follows "ready" does not produce a second offer.
        if (localOffered || offerInFlight) return
        stopRingtone()
        updateState(_state.value.copy(phase = CallPhase.Connecting))
        startTimeouts()
        scope.launch(Dispatchers.IO) {
            mutex.withLock {
                try {
                    ensureFactory()
                    createAndSendOffer(false)
                    startRingTimeout()
                } catch (e: Exception) {
                    hangUp(CallUtils.errorReason(e))
                }
            }
        }
    }

    /**
     * The end message is chosen from the reason. "failed" gives the fixed connection-lost text;
     * any other reason longer than two characters is shown as it is; "hangup" and "reset" give no
     * message. "reset" also skips the end tone and the server notification.
     */
    suspend fun hangUp(reason: String) {
        if (released && reason != "hangup" && reason != "reset") return
        val callId = _state.value.callId
        val hadActive = _state.value.phase != CallPhase.Idle
        release()
        val message = when {
            reason == "failed" -> "Связь прервалась"
            reason != "hangup" && reason != "reset" && reason.length > 2 -> reason
            else -> null
        }
        // Only a call that had left Idle passes through Ended. Otherwise the state resets straight
        // to the default.
        if (hadActive) {
            if (reason != "reset") playEndTone()
            endCall(message)
        } else {
            updateState(CallUiState())
        }
        if (callId != null && reason != "reset") {
            // Notifies the server on IO after local teardown. A failed request is ignored.
            withContext(Dispatchers.IO) { runCatching { api.endCall(callId) } }
        }
    }

    fun onRemoteHangup(code: Int, callId: String) {
        if (callId.isBlank()) return
        val current = _state.value.callId
        // A null current id still lets the hangup through. A hangup for a different call is
        // ignored.
        if (current != null && callId != current) return
        val phase = _state.value.phase
        if (phase == CallPhase.Idle || phase == CallPhase.Ended) return
        val myId = selfIdProvider()
        // A positive code equal to the own id means this user ended the call, which hangUp has
        // already handled. A code of 0 or less never matches.
        if (code > 0 && code == myId) return
        release()
        playEndTone()
        endCall("Звонок завершён")
    }

    fun activateIfConnected() {
        // Becomes Active only once both the remote track and ICE are ready. The existing
        // startedAtMs is kept, so the call timer is not reset.
        if (_state.value.phase == CallPhase.Active) return
        if (!remoteTrackReady || !iceConnected) return
        cancelJobs()
        stopRingtone()
        updateState(
            _state.value.copy(
                phase = CallPhase.Active,
                error = null,
                startedAtMs = _state.value.startedAtMs ?: System.currentTimeMillis()
            )
        )
    }

    fun updateState(next: CallUiState) {
        _state.value = next
    }

    private fun endCall(message: String?) {
        stopRingtone()
        val peer = _state.value.peer
        updateState(CallUiState(phase = CallPhase.Ended, peer = peer, error = message))
        endJob?.cancel()
        // Ended is shown for 1400 ms and then the state goes back to Idle. A previous end job is
        // cancelled so that it cannot reset the state early.
        endJob = scope.launch { delay(1400); updateState(CallUiState()) }
    }

    /**
     * endJob is left running, so the Ended display still clears after release.
     */
    private fun cancelJobs() {
        callJob?.cancel(); callJob = null
        ringJob?.cancel(); ringJob = null
        timeoutJob?.cancel(); timeoutJob = null
        ringTimeoutJob?.cancel(); ringTimeoutJob = null
    }

    /**
     * force bypasses only the localOffered guard; an offer in flight or an answer already received
     * still stops it. On failure, the message is put into the state error instead of hanging up,
     * and offerInFlight is always cleared.
     */
    private suspend fun createAndSendOffer(force: Boolean) {
        val callId = _state.value.callId ?: return
        if (offerInFlight) return
        if (remoteAnswered) return
        if (localOffered && !force) return
        val pc = createPeerConnection(false)
        if (!force && pc.signalingState() == PeerConnection.SignalingState.HAVE_LOCAL_OFFER && localOffered) {
            return
        }
        try {
            offerInFlight = true
            val offer = createOfferAwait(pc)
            suspendCoroutine<Unit> { cont ->
                pc.setLocalDescription(setObserver(cont, "setLocalDescription"), offer)
            }
            api.sendCallSignal(callId, "offer", offer.description, "offer")
            localOffered = true
        } catch (e: Exception) {
            Log.w(TAG, "createAndSendOffer: ${e.message}")
            updateState(_state.value.copy(error = e.message))
        } finally {
            offerInFlight = false
        }
    }

    /**
     * Creates the factory with a voice-communication audio module the first time, using
     * double-checked locking. After that, it builds the local audio track once per call.
     */
    private suspend fun ensureFactory() {
        if (!factoryReady.get() || factory == null) {
            synchronized(this) {
                if (!factoryReady.get() || factory == null) {
                    PeerConnectionFactory.initialize(
                        PeerConnectionFactory.InitializationOptions.builder(appContext)
                            .setEnableInternalTracer(false)
                            .createInitializationOptions()
                    )
                    val module = JavaAudioDeviceModule.builder(appContext)
                        .setUseHardwareAcousticEchoCanceler(true)
                        .setUseHardwareNoiseSuppressor(true)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build()
                        )
                        .createAudioDeviceModule()
                    factory = PeerConnectionFactory.builder()
                        .setAudioDeviceModule(module)
                        .createPeerConnectionFactory()
                    factoryReady.set(true)
                }
            }
        }
        // A present track means the audio mode was already saved. Returning here stops the
        // in-communication mode from overwriting savedAudioMode.
        if (audioTrack != null) return
        // The audio manager is changed on the main thread. The saved values are restored in
        // release.
        withContext(Dispatchers.Main) {
            savedAudioMode = audioManager.mode
            savedSpeakerphone = audioManager.isSpeakerphoneOn
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
        val f = factory ?: error("WebRTC factory missing")
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("googEchoCancellation", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googNoiseSuppression", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googAutoGainControl", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("googHighpassFilter", "true"))
        }
        val source = f.createAudioSource(constraints)
        val track = f.createAudioTrack("ARDAMSa0", source)
        track.setEnabled(true)
        audioSource = source
        audioTrack = track
    }

    /**
     * Returns the existing connection unless relayOnly is set. A relay rebuild closes the old
     * connection and clears its candidates and negotiation flags before a new connection is built
     * with relay-only ICE transport.
     */
    private suspend fun createPeerConnection(relayOnly: Boolean): PeerConnection {
        val existing = peerConnection
        if (existing != null && !relayOnly) return existing
        if (relayOnly && existing != null) {
            runCatching { existing.close() }
            peerConnection = null
            pendingCandidates.clear()
            remoteTrackReady = false
            iceConnected = false
            localOffered = false
            remoteAnswered = false
        }
        peerConnection?.let { return it }
        ensureFactory()
        // Once a relay-only connection has been built, relayTried stays true until release.
        relayTried = relayOnly || relayTried
        val f = factory ?: error("WebRTC factory missing")
        val rtcIce = iceServers.map { srv ->
            PeerConnection.IceServer.builder(srv.urls).apply {
                // Credentials are set only when both the username and the credential are
                // non-blank; otherwise the server is used without them.
                srv.username?.takeIf { it.isNotBlank() }?.let { user ->
                    srv.credential?.takeIf { it.isNotBlank() }?.let { cred ->
                        setUsername(user)
                        setPassword(cred)
                    }
                }
            }.createIceServer()
        }
        val rtcConfig = PeerConnection.RTCConfiguration(rtcIce).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            // With continual gathering, new candidates keep arriving through the observer after
            // the initial gathering.
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
            rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
            iceTransportsType = if (relayOnly) {
                PeerConnection.IceTransportsType.RELAY
            } else {
                PeerConnection.IceTransportsType.ALL
            }
        }
        val pc = f.createPeerConnection(rtcConfig, PeerConnectionObserver(this))
            ?: error("PeerConnection create failed")
        // The track exists only if ensureFactory has already built it; in that case it is attached
        // to the new connection here.
        audioTrack?.let { pc.addTrack(it, listOf("ARDAMS")) }
        peerConnection = pc
        return pc
    }

    /**
     * Does nothing until a remote description exists. The list is copied and cleared before the
     * candidates are added, and a failure on one candidate does not stop the others.
     */
    private fun flushPendingCandidates() {
        val pc = peerConnection ?: return
        if (pc.remoteDescription == null) return
        val candidates = pendingCandidates.toList()
        pendingCandidates.clear()
        candidates.forEach { runCatching { pc.addIceCandidate(it) } }
    }

    /**
     * Resets every per-call field but keeps the factory. The audio restore is posted to the main
     * thread, so it may run after this method returns. released is true only while this method
     * runs.
     */
    fun release() {
        released = true
        cancelJobs()
        stopRingtone()
        runCatching { peerConnection?.close() }
        peerConnection = null
        offerInFlight = false
        pendingCandidates.clear()
        pendingOffer = null
        localOffered = false
        remoteAnswered = false
        remoteTrackReady = false
        iceConnected = false
        relayTried = false
        audioTrack?.dispose()
        audioTrack = null
        audioSource?.dispose()
        audioSource = null
        scope.launch(Dispatchers.Main) {
            audioManager.mode = savedAudioMode
            audioManager.isSpeakerphoneOn = savedSpeakerphone
        }
        released = false
    }

    /**
     * Once the offer is sent, the answer has 20 s to arrive while Connecting. Otherwise the call
     * ends with a no-answer message and the server is told.
     */
    private fun startRingTimeout() {
        ringJob?.cancel()
        ringJob = scope.launch(Dispatchers.IO) {
            delay(FIRST_RING_TIMEOUT_MS)
            val s = _state.value
            if (s.phase == CallPhase.Connecting && !remoteAnswered) {
                ringJob = null
                release()
                endCall("Нет ответа")
                s.callId?.let { runCatching { api.endCall(it) } }
            }
        }
    }

    /**
     * Both timers start when the call enters Connecting. Example: at 25 s without ICE, the relay
     * fallback runs under the mutex; at 45 s, if the call is still Connecting, it ends with a
     * could-not-connect message.
     */
    private fun startTimeouts() {
        timeoutJob?.cancel()
        timeoutJob = scope.launch {
            delay(CONNECT_TIMEOUT_MS)
            if (_state.value.phase == CallPhase.Connecting && !iceConnected) {
                mutex.withLock { tryRelayFallback() }
            }
        }
        ringTimeoutJob?.cancel()
        ringTimeoutJob = scope.launch {
            delay(RING_TIMEOUT_MS)
            val s = _state.value
            if (s.phase == CallPhase.Connecting) {
                ringTimeoutJob = null
                release()
                endCall("Не удалось подключиться")
                s.callId?.let { runCatching { api.endCall(it) } }
            }
        }
    }

    fun playRingtone() {
        stopRingtone()
        try {
            // MediaPlayer.create returns null when the sound cannot be prepared. In that case no
            // ring sound plays.
            val player = MediaPlayer.create(appContext, R.raw.call_ringtone) ?: return
            player.isLooping = true
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            ringtone = player
            player.start()
        } catch (e: Exception) {
            Log.w(TAG, "ring start: ${e.message}")
        }
    }

    /**
     * stop and release are guarded separately, so a player in a bad state is still released and
     * the reference is cleared.
     */
    fun stopRingtone() {
        try {
            ringtone?.stop()
        } catch (e: Exception) {
        }
        try {
            ringtone?.release()
        } catch (e: Exception) {
        }
        ringtone = null
    }

    /**
     * Stops the ringtone and any earlier end tone before it plays the one-shot end sound.
     */
    private fun playEndTone() {
        stopRingtone()
        try {
            mediaPlayer?.release()
        } catch (e: Exception) {
        }
        mediaPlayer = null
        try {
            val player = MediaPlayer.create(appContext, R.raw.call_end) ?: return
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            // The completion listener is given this manager and 0.
            player.setOnCompletionListener(PlaybackCompletionListener(this, 0))
            mediaPlayer = player
            player.start()
        } catch (e: Exception) {
            Log.w(TAG, "end tone: ${e.message}")
        }
    }

    // Names the observer, the session code and the event collector use for the members above.
    val uiState get() = state
    val offerLock get() = mutex
    val isEnding: Boolean get() = released
    val localTrack: AudioTrack? get() = audioTrack
    var remoteAudioReady: Boolean
        get() = remoteTrackReady
        set(value) { remoteTrackReady = value }
    var offerPending: Boolean
        get() = offerInFlight
        set(value) { offerInFlight = value }
    var answered: Boolean
        get() = remoteAnswered
        set(value) { remoteAnswered = value }
    var turnServers: List<IceServer>
        get() = iceServers
        set(value) { iceServers = value }
    fun setState(next: CallUiState) = updateState(next)
    fun startRinging() = playRingtone()
    fun startAudio() = activateIfConnected()
    suspend fun handleOffer(json: JSONObject) = handleSignal(json)
    suspend fun handleRemoteOffer(offer: SessionDescription) = applyRemoteOffer(offer)
    /**
     * Only builds or rebuilds the connection; no offer is sent.
     */
    suspend fun renegotiate(relayOnly: Boolean) { createPeerConnection(relayOnly) }
    suspend fun terminate(reason: String) = hangUp(reason)
    suspend fun transition(reason: String) = hangUp(reason)
    suspend fun endAllCalls() = hangUp("hangup")
    fun onCallEnded(endedBy: Int, callId: String) = onRemoteHangup(endedBy, callId)
    fun cleanup() = release()
    val fallbackTried: Boolean get() = relayTried
    /**
     * Unlike the timeout path, this runs the fallback without taking the mutex.
     */
    suspend fun retryConnection() = tryRelayFallback()
    fun fail(message: String) = endCall(message)

    /** ICE servers from the server; an empty or failed reply keeps the current ones. */
    suspend fun loadTurnServers() {
        // The request and parsing run on IO. Any failure yields null, which leaves the current
        // list unchanged.
        val list = withContext(Dispatchers.IO) {
            runCatching { parseIceServers(api.get("/calls.php?action=ice").optJSONArray("iceServers")) }.getOrNull()
        }
        if (!list.isNullOrEmpty()) iceServers = list
    }

    /** Outgoing call: the server opens it and rings the peer; the offer goes out on "ready" or accept. */
    suspend fun startCall(peer: PeerInfo) {
        // A new call starts only from Idle.
        if (_state.value.phase != CallPhase.Idle) return
        isCaller = true
        // Each outgoing call gets a number. Example: call 1 is hung up and call 2 started before
        // call 1's reply arrives; the reply sees 2 ≠ 1 and only ends call 1 on the server.
        val call = ++outgoingCalls
        updateState(CallUiState(CallPhase.Outgoing, null, peer))
        try {
            val session = withContext(Dispatchers.IO) { api.startCall(peer.id) }
            // Hung up before the id came (a new call may stand by now): the server is told the call ended, as hangUp
            // tells it, and nothing starts.
            if (_state.value.phase != CallPhase.Outgoing || call != outgoingCalls) {
                withContext(Dispatchers.IO) { runCatching { api.endCall(session.call.id) } }
                return
            }
            // ICE servers sent with the session replace the current list only when the list is
            // non-empty.
            if (session.iceServers.isNotEmpty()) iceServers = session.iceServers
            updateState(_state.value.copy(callId = session.call.id))
            playRingtone()
        } catch (e: Exception) {
            // An error ends the call locally with the derived reason. No end tone plays here.
            endCall(CallUtils.errorReason(e))
        }
    }

    /** Incoming call accepted: the session setup tells the caller "ready" and applies a held offer. */
    fun accept() {
        // Works only for an Incoming call with a known id. The timeouts start before the session
        // setup runs.
        val callId = _state.value.callId ?: return
        if (_state.value.phase != CallPhase.Incoming) return
        isCaller = false
        stopRingtone()
        updateState(_state.value.copy(phase = CallPhase.Connecting))
        startTimeouts()
        scope.launch(Dispatchers.IO) { RemoteSessionSetup(this@CallManager, callId).run() }
    }

    /**
     * Ends an incoming call without the Ended phase or an end tone, and then tells the server. A
     * server failure is ignored.
     */
    suspend fun reject() {
        val callId = _state.value.callId ?: return
        release()
        updateState(CallUiState())
        withContext(Dispatchers.IO) { runCatching { api.rejectCall(callId) } }
    }

    fun toggleMute() {
        // The muted flag flips even when there is no track yet. A track created later is still
        // built enabled.
        val muted = !_state.value.muted
        audioTrack?.setEnabled(!muted)
        updateState(_state.value.copy(muted = muted))
    }

    fun toggleSpeaker() {
        val on = !_state.value.speakerOn
        // The saved speakerphone value is restored by release.
        audioManager.isSpeakerphoneOn = on
        updateState(_state.value.copy(speakerOn = on))
    }

    companion object {
        /**
         * A static hook that forwards connection-state changes to the given manager.
         */
        fun onConnectionStateChanged(call: CallManager) = call.onConnectionStateChanged()

        private const val TAG = "VoiceCallManager"
        /**
         * RING_TIMEOUT_MS caps the whole Connecting phase, CONNECT_TIMEOUT_MS sets when the relay
         * fallback is tried, and FIRST_RING_TIMEOUT_MS sets how long the answer to an offer can
         * take.
         */
        private const val RING_TIMEOUT_MS = 45_000L
        private const val CONNECT_TIMEOUT_MS = 25_000L
        private const val FIRST_RING_TIMEOUT_MS = 20_000L
        /**
         * The default list used when neither the server nor the session supplies ICE servers. It
         * has no TURN server, so the relay fallback is never tried with it.
         */
        private val ICE_SERVERS = listOf(
            IceServer(
                urls = listOf(
                    "stun:stun.l.google.com:19302"
                ), null, null
            ),
            IceServer(
                urls = listOf(
                    "stun:stun1.l.google.com:19302"
                ), null, null
            )
        )
    }
}

/** Suspends until the peer connection has created a local offer. */
private suspend fun createOfferAwait(pc: PeerConnection): SessionDescription =
    suspendCoroutine { cont ->
        pc.createOffer(createObserver(cont, "createOffer"), MediaConstraints())
    }

/** Resumes [cont] with the created description or fails it with the WebRTC error. */
private fun createObserver(cont: Continuation<SessionDescription>, step: String) = object : SdpObserver {
    // Only the create callbacks resume the continuation. A set callback never resumes it, so this
    // observer must be used only with createOffer or createAnswer.
    override fun onCreateSuccess(description: SessionDescription) = cont.resume(description)
    override fun onSetSuccess() {}
    override fun onCreateFailure(error: String?) =
        cont.resumeWithException(IllegalStateException("$step: $error"))
    override fun onSetFailure(error: String?) {}
}

/** Resumes [cont] once a description is applied or fails it with the WebRTC error. */
private fun setObserver(cont: Continuation<Unit>, step: String) = object : SdpObserver {
    // Only the set callbacks resume the continuation. It is used with setLocalDescription and
    // setRemoteDescription.
    override fun onCreateSuccess(description: SessionDescription) {}
    override fun onSetSuccess() = cont.resume(Unit)
    override fun onCreateFailure(error: String?) {}
    override fun onSetFailure(error: String?) =
        cont.resumeWithException(IllegalStateException("$step: $error"))
}
