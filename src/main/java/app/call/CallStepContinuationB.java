/*
 * Holds the saved locals, among them one flag and one string, and the resume label for
 * CallManager.startCall while it is suspended. On resume, invokeSuspend stores the result and
 * calls startCall again with false and this continuation.
 */
package app.call;

public final class CallStepContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object savedObject;
    public boolean savedFlag;
    public Object result;
    public int label;
    public CallManager savedManager;
    public String savedValue;
    public final CallManager callManager;

    public CallStepContinuationB(CallManager callManager, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.callManager = callManager;
    }

    @Override
    public final Object invokeSuspend(Object stepResult) {
        this.result = stepResult;
        // Flag the call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.callManager.startCall(false, this);
    }
}
