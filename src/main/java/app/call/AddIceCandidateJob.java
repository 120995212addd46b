/*
 * Sends one locally gathered WebRTC ICE candidate for a call session to the server as an "ice"
 * call signal. The CallManager, session id and candidate are captured at construction. create
 * copies them into a fresh instance for each run, and invoke starts that instance straight away,
 * so the whole send happens in one pass of invokeSuspend without suspending.
 */
package app.call;

import app.api.ApiClient;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

public final class AddIceCandidateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final CallManager callManager;
    public final String sessionId;
    public final IceCandidate candidate;

    public AddIceCandidateJob(CallManager callManager, String sessionId, IceCandidate iceCandidate, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callManager = callManager;
        this.sessionId = sessionId;
        this.candidate = iceCandidate;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        AddIceCandidateJob addIceCandidateJob = new AddIceCandidateJob(this.callManager, this.sessionId, this.candidate, completion);
        // The coroutine scope is kept on the instance only so that invokeSuspend can read it back.
        addIceCandidateJob.scope = value;
        return addIceCandidateJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AddIceCandidateJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        CallManager callManager = this.callManager;
        String sessionId = this.sessionId;
        IceCandidate iceCandidate = this.candidate;
        try {
            // The candidate becomes a JSON object with the keys candidate, sdpMid and
            // sdpMLineIndex, taken from the matching IceCandidate fields. An exception from
            // building or sending it is caught below, so it does not leave this job.
            JSONObject candidateJson = new JSONObject().put("candidate", iceCandidate.sdp);
            ApiClient.sendCallSignal(callManager.api, sessionId, "ice", null, null, candidateJson.put("sdpMid", iceCandidate.sdpMid).put("sdpMLineIndex", iceCandidate.sdpMLineIndex), 12);
        } catch (Throwable e) {
            kotlin.ResultKt.createFailure(e);
        }
        return kotlin.Unit.INSTANCE;
    }
}
