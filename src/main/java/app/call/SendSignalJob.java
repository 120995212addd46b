/*
 * Ends the call session on the server by calling endCall with the captured session id. The request
 * runs once in invokeSuspend: success becomes Unit and any exception becomes a Result failure. The
 * outcome passes through boxResult as the job's return value, so a failed request is reported
 * through that value and not thrown.
 */
package app.call;

public final class SendSignalJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final CallManager callManager;
    public final String sessionId;

    public SendSignalJob(CallManager callManager, String sessionId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callManager = callManager;
        this.sessionId = sessionId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        SendSignalJob sendSignalJob = new SendSignalJob(this.callManager, this.sessionId, completion);
        sendSignalJob.scope = value;
        return sendSignalJob;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SendSignalJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        CallManager callManager = this.callManager;
        String sessionId = this.sessionId;
        Object outcome;
        try {
            // Errors are not rethrown here, so a failed request does not propagate out of this
            // coroutine. The caller has to inspect the returned value to learn the outcome.
            callManager.api.endCall(sessionId);
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = kotlin.ResultKt.createFailure(e);
        }
        return app.ui.stories.ResultBoxKt.boxResult(outcome);
    }
}
