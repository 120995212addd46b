/* Stand-in for org.webrtc (stream-webrtc-android): its media engine is native and Android-only.
 * Only the members the call code uses; SDP and ICE are plain text so a call runs through its signalling.
 * The connection counts as connected once both descriptions are set and a remote candidate arrived that the
 * stand-in's network lets it reach: any while directPaths is on; with it off (a NAT or firewall between the peers,
 * which a test may set) only a relay candidate, so the checks fail unless one side is relay-only with a TURN server.
 * Each side gathers one candidate: a host one, or with relay-only transports one on the TURN server (none without).
 * Descriptions and candidates carry their connection's ufrag, as a real agent's. An unreachable candidate is skipped;
 * the checks fail only once the candidate of the remote description's own connection (its ufrag) was tried too and
 * none reached, so a stale candidate of the other side's earlier connection does not fail them. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }
    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }
    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }
    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }
    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }
    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    /** The stand-in's network: whether peers reach each other's host candidates (off: a NAT or firewall between them). */
    public static volatile boolean directPaths = true;
    private static final AtomicInteger connections = new AtomicInteger();

    public interface Observer {
        void onSignalingChange(SignalingState newState);
        void onIceConnectionChange(IceConnectionState newState);
        void onIceConnectionReceivingChange(boolean receiving);
        void onIceGatheringChange(IceGatheringState newState);
        void onIceCandidate(IceCandidate candidate);
        void onIceCandidatesRemoved(IceCandidate[] candidates);
        void onAddStream(MediaStream stream);
        void onRemoveStream(MediaStream stream);
        void onDataChannel(DataChannel dataChannel);
        void onRenegotiationNeeded();
        default void onConnectionChange(PeerConnectionState newState) {}
        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {}
        default void onTrack(RtpTransceiver transceiver) {}
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) { return new Builder(urls); }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) { this.urls = urls; }

            public Builder setUsername(String username) { this.username = username; return this; }
            public Builder setPassword(String password) { this.password = password; return this; }
            public IceServer createIceServer() { return new IceServer(urls, username, password); }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
    }

    private final RTCConfiguration config;
    private final Observer observer;
    private final String remoteTrackId;
    private final List<RtpSender> senders = new ArrayList<>();
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private PeerConnectionState connState = PeerConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean remoteCandidate;
    private boolean remoteRelay;
    private boolean remoteGathered;
    private final String ufrag = "u" + connections.incrementAndGet();
    private String localCandidate;

    PeerConnection(RTCConfiguration config, Observer observer, String remoteTrackId) {
        this.config = config;
        this.observer = observer;
        this.remoteTrackId = remoteTrackId;
    }

    public SignalingState signalingState() { return signalingState; }
    public IceConnectionState iceConnectionState() { return iceState; }
    public PeerConnectionState connectionState() { return connState; }
    public SessionDescription getLocalDescription() { return localDescription; }
    public SessionDescription getRemoteDescription() { return remoteDescription; }
    public List<RtpSender> getSenders() { return new ArrayList<>(senders); }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public void createOffer(SdpObserver sdp, MediaConstraints constraints) {
        if (signalingState == SignalingState.CLOSED) { sdp.onCreateFailure("closed"); return; }
        sdp.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdpText("offer")));
    }

    public void createAnswer(SdpObserver sdp, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) { sdp.onCreateFailure("no remote offer"); return; }
        sdp.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdpText("answer")));
    }

    public void setLocalDescription(SdpObserver sdp, SessionDescription description) {
        SignalingState next = description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER
            : signalingState == SignalingState.HAVE_REMOTE_OFFER ? SignalingState.STABLE : null;
        if (next == null) { sdp.onSetFailure("wrong state " + signalingState); return; }
        localDescription = description;
        setSignaling(next);
        sdp.onSetSuccess();
        // one candidate per description, as a real agent would gather
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        localCandidate = gather();
        if (localCandidate != null) observer.onIceCandidate(new IceCandidate("0", 0, localCandidate));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        connectIfReady();
    }

    public void setRemoteDescription(SdpObserver sdp, SessionDescription description) {
        SignalingState next = description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER
            : signalingState == SignalingState.HAVE_LOCAL_OFFER ? SignalingState.STABLE : null;
        if (next == null) { sdp.onSetFailure("wrong state " + signalingState); return; }
        remoteDescription = description;
        setSignaling(next);
        sdp.onSetSuccess();
        connectIfReady();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) return false;
        remoteCandidate = true;
        remoteRelay |= candidate.sdp.contains(" typ relay");
        remoteGathered |= remoteDescription.description.contains("a=ice-ufrag:" + candidate.sdp.substring(candidate.sdp.lastIndexOf(' ') + 1) + "\r\n");
        connectIfReady();
        return true;
    }

    public void close() {
        if (signalingState == SignalingState.CLOSED) return;
        setSignaling(SignalingState.CLOSED);
        iceState = IceConnectionState.CLOSED;
        connState = PeerConnectionState.CLOSED;
    }

    public void dispose() { close(); }

    private void setSignaling(SignalingState next) {
        signalingState = next;
        observer.onSignalingChange(next);
    }

    private void connectIfReady() {
        if (iceState == IceConnectionState.CONNECTED || iceState == IceConnectionState.FAILED
            || signalingState != SignalingState.STABLE) return;
        if (localDescription == null || remoteDescription == null || !remoteCandidate) return;
        if (localCandidate == null || !directPaths && !localCandidate.contains(" typ relay") && !remoteRelay) {
            // no candidate pair reaches the other side: the checks fail once the remote side's own candidate was tried
            if (!remoteGathered) return;
            iceState = IceConnectionState.FAILED;
            connState = PeerConnectionState.FAILED;
            observer.onIceConnectionChange(iceState);
            observer.onConnectionChange(connState);
            return;
        }
        iceState = IceConnectionState.CONNECTED;
        connState = PeerConnectionState.CONNECTED;
        observer.onIceConnectionChange(iceState);
        observer.onConnectionChange(connState);
        observer.onTrack(new RtpTransceiver(new RtpReceiver(new AudioTrack(remoteTrackId))));
    }

    private String gather() {
        if (config.iceTransportsType != IceTransportsType.RELAY) return "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host ufrag " + ufrag;
        for (IceServer server : config.iceServers) {
            for (String url : server.urls) {
                if (url.startsWith("turn:") || url.startsWith("turns:")) {
                    return "candidate:2 1 udp 41885439 127.0.0.1 3478 typ relay raddr 0.0.0.0 rport 0 ufrag " + ufrag;
                }
            }
        }
        return null;
    }

    private String sdpText(String kind) {
        return "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=" + kind + "\r\nt=0 0\r\na=ice-ufrag:" + ufrag + "\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n";
    }
}
