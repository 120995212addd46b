/*
 * Resume state for CallManager.stopPeer: it saves the manager and the step result. invokeSuspend
 * calls stopPeer again with this object, so the suspended call picks up at the stored label.
 */
package app.call;

public final class CallStepContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public CallManager savedManager;
    public Object result;
    public final CallManager callManager;

    public CallStepContinuationC(CallManager callManager, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.callManager = callManager;
    }

    @Override
    public final Object invokeSuspend(Object stepResult) {
        this.result = stepResult;
        // Flag the call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.callManager.stopPeer(this);
    }
}
