/*
 * Routes WebRTC peer connection callbacks into CallManager. Each local ICE candidate goes to an
 * AddIceCandidateJob launched on the IO dispatcher. Connection changes and ICE connection changes
 * both go to the same CallManager handler. A remote audio track enables itself, marks remote audio
 * ready and starts audio. The other callbacks do nothing.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver

internal class PeerConnectionObserver(private val call: CallManager) : PeerConnection.Observer {
    override fun onIceCandidate(candidate: IceCandidate?) {
        // Candidates that arrive before a call id exists, or while the call is ending, are
        // dropped.
        val id = call.state.value.callId ?: return
        if (call.isEnding) return
        // The call id captured above is passed into the job rather than reread inside the
        // coroutine.
        if (candidate != null) call.scope.launch(Dispatchers.IO) { (AddIceCandidateJob(call, id, candidate, null) as suspend CoroutineScope.() -> Any?).invoke(this) }
    }

    /**
     * The new state argument is unused; this and the ICE change callback both invoke the same
     * handler with only the call.
     */
    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
        CallManager.onConnectionStateChanged(call)
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
        CallManager.onConnectionStateChanged(call)
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        val track = transceiver?.receiver?.track() ?: return
        if (track.kind() != "audio") return
        // Skips a track whose id matches the local track, so the local track is not treated as
        // remote audio.
        if (call.localTrack?.id() == track.id()) return
        track.setEnabled(true)
        // Setting this makes ConnectRetryCheck skip its retry.
        call.remoteAudioReady = true
        call.startAudio()
    }

    override fun onSignalingChange(newState: PeerConnection.SignalingState?) {}
    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {}
    override fun onIceConnectionReceivingChange(receiving: Boolean) {}
    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}
    override fun onAddStream(stream: MediaStream?) {}
    override fun onRemoveStream(stream: MediaStream?) {}
    override fun onDataChannel(dc: DataChannel?) {}
    override fun onRenegotiationNeeded() {}
    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {}
}
