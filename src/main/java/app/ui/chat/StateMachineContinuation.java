/*
 * Holds the resumption state for FileMessageBubbleKt.downloadFile. It stores the resumed result,
 * sets the top bit of label, and calls downloadFile again with null arguments and this frame as
 * the continuation.
 */
package app.ui.chat;

public final class StateMachineContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public StateMachineContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FileMessageBubbleKt.downloadFile(null, null, null, null, null, this);
    }
}
