/* Stand-in for org.webrtc (stream-webrtc-android): its media engine is native and Android-only.
 * Only the members the call code uses; SDP and ICE are plain text so a call runs through its signalling. */
package org.webrtc;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
