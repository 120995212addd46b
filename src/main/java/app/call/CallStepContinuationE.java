/*
 * Resume state for the static CallManager.prepareOffer. invokeSuspend keeps the step result and
 * calls prepareOffer again with the manager, null and this object, so the suspended call continues
 * from its stored label.
 */
package app.call;

public final class CallStepContinuationE extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public CallManager savedManager;
    public Object result;
    public final CallManager callManager;

    public CallStepContinuationE(CallManager callManager, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.callManager = callManager;
    }

    @Override
    public final Object invokeSuspend(Object stepResult) {
        this.result = stepResult;
        // Flag the call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return CallManager.prepareOffer(this.callManager, null, this);
    }
}
