/* Stand-in for org.webrtc (stream-webrtc-android): its media engine is native and Android-only.
 * Only the members the call code uses; SDP and ICE are plain text so a call runs through its signalling. */
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private final String kind;
    private boolean enabled = true;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() { return id; }
    public String kind() { return kind; }
    public boolean enabled() { return enabled; }
    public boolean setEnabled(boolean enable) { enabled = enable; return true; }
    public void dispose() { enabled = false; }
}
