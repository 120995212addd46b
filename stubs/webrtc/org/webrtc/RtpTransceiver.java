/* Stand-in for org.webrtc (stream-webrtc-android): its media engine is native and Android-only.
 * Only the members the call code uses; SDP and ICE are plain text so a call runs through its signalling. */
package org.webrtc;

public class RtpTransceiver {
    private final RtpReceiver receiver;

    RtpTransceiver(RtpReceiver receiver) { this.receiver = receiver; }

    public RtpReceiver getReceiver() { return receiver; }
}
