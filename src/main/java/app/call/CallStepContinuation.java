/*
 * Holds the saved locals and the resume label for CallManager.startPeer while that call is
 * suspended. On resume, invokeSuspend records the step result and calls startPeer again with null
 * and this object, so the call continues from the saved label.
 */
package app.call;

public final class CallStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedObject;
    public Object result;
    public int label;
    public CallManager savedManager;
    public Object savedValue;
    public final CallManager callManager;

    public CallStepContinuation(CallManager callManager, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.callManager = callManager;
    }

    @Override
    public final Object invokeSuspend(Object stepResult) {
        this.result = stepResult;
        // Flag the call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.callManager.startPeer(null, this);
    }
}
