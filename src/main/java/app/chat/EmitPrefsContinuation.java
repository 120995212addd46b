/*
 * Holds the paused state of PreferenceFlowMapper.emit and, when resumed, passes itself back into
 * that method.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import app.flow.PreferenceFlowMapper;

public final class EmitPrefsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int labelState;
    public final PreferenceFlowMapper collector;

    public EmitPrefsContinuation(PreferenceFlowMapper preferenceFlowMapper, Continuation continuation) {
        super(continuation);
        this.collector = preferenceFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of labelState and calls emit again with a null value, so only this
        // object carries state into that call.
        this.labelState |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
