package app.call;

import app.api.ApiClient;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

/**
 * Sends one local ICE candidate to the other side as an "ice" signal for the given session.
 */
public final class AddIceCandidateJob extends I2.j implements P2.e_2 {
    public Object scope;
    public final CallManager callManager;
    public final String sessionId;
    public final IceCandidate candidate;

    public AddIceCandidateJob(CallManager callManager, String sessionId, IceCandidate iceCandidate, G2.d_2 completion) {
        super(2, completion);
        this.callManager = callManager;
        this.sessionId = sessionId;
        this.candidate = iceCandidate;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        AddIceCandidateJob addIceCandidateJob = new AddIceCandidateJob(this.callManager, this.sessionId, this.candidate, completion);
        addIceCandidateJob.scope = value;
        return addIceCandidateJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AddIceCandidateJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        a3.C_2 coroutineScope = (a3.C_2) this.scope;
        CallManager callManager = this.callManager;
        String sessionId = this.sessionId;
        IceCandidate iceCandidate = this.candidate;
        try {
            // The payload carries the candidate's sdp, sdpMid and sdpMLineIndex, for example
            // {"candidate":"…","sdpMid":"0","sdpMLineIndex":0}.
            JSONObject candidateJson = new JSONObject().put("candidate", iceCandidate.sdp);
            ApiClient.sendCallSignal(callManager.api, sessionId, "ice", null, null, candidateJson.put("sdpMid", iceCandidate.sdpMid).put("sdpMLineIndex", iceCandidate.sdpMLineIndex), 12);
        } catch (Throwable e) {
            android.support.v4.media.session.b_2.f(e);
        }
        return C2.B_2.a;
    }
}
