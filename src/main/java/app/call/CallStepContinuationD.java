/*
 * Keeps the manager, one saved flag, the step result and the label while
 * CallManager.setupPeerConnection is suspended. Resuming calls setupPeerConnection again with
 * false and this continuation, so the call continues from the stored label.
 */
package app.call;

public final class CallStepContinuationD extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public CallManager savedManager;
    public boolean savedFlag;
    public final CallManager callManager;

    public CallStepContinuationD(CallManager callManager, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.callManager = callManager;
    }

    @Override
    public final Object invokeSuspend(Object stepResult) {
        this.result = stepResult;
        // Flag the call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.callManager.setupPeerConnection(false, this);
    }
}
