package app.call;

/**
 * Despite the name, this job ends the call session through api.endCall.
 */
public final class SendSignalJob extends I2.j implements P2.e_2 {
    public Object scope;
    public final CallManager callManager;
    public final String sessionId;

    public SendSignalJob(CallManager callManager, String sessionId, G2.d_2 completion) {
        super(2, completion);
        this.callManager = callManager;
        this.sessionId = sessionId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        SendSignalJob sendSignalJob = new SendSignalJob(this.callManager, this.sessionId, completion);
        sendSignalJob.scope = value;
        return sendSignalJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SendSignalJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        a3.C_2 coroutineScope = (a3.C_2) this.scope;
        CallManager callManager = this.callManager;
        String sessionId = this.sessionId;
        Object outcome;
        // A failure from endCall is caught. The returned value is built from that failure instead
        // of the exception being thrown out of the job.
        try {
            callManager.api.endCall(sessionId);
            outcome = C2.B_2.a;
        } catch (Throwable e) {
            outcome = android.support.v4.media.session.b_2.f(e);
        }
        return new C2.m_2(outcome);
    }
}
