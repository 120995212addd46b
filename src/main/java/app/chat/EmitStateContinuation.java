/*
 * Keeps a result and labelState for PreferenceFlowMapper.emit and re-enters that method with
 * itself when resumed.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import app.flow.PreferenceFlowMapper;

public final class EmitStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final PreferenceFlowMapper collector;

    public EmitStateContinuation(PreferenceFlowMapper preferenceFlowMapper, Continuation continuation) {
        super(continuation);
        this.collector = preferenceFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of labelState is set before the call; the null value passed to emit carries
        // no data, leaving these fields as the state handed over.
        this.labelState |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
