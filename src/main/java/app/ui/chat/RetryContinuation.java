/*
 * Continuation that holds the suspended state of GroupScrollFlagCollector.emit between a
 * suspension and its resume.
 */
package app.ui.chat;

import app.ui.chats.GroupScrollFlagCollector;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public GroupScrollFlagCollector savedCollector;
    public Object result;
    public final GroupScrollFlagCollector collector;

    public RetryContinuation(GroupScrollFlagCollector collector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result is stored before emit is called again with this same object, so that
        // call can see it.
        this.result = result;
        // the sign bit marks this call as a resumption of the suspended state machine
        this.label |= 0x80000000;
        return this.collector.emit(false, this);
    }
}
