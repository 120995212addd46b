package app.session;

import app.chat.UserSession;

// Continuation state for AppEventCollector.emit.
public final class ContactsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public UserSession state;
    public AppEventCollector repository;
    public Object result;
    public int label;
    public final AppEventCollector owner;

    public ContactsContinuation(AppEventCollector appEventCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = appEventCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resumed value so emit can read it when it is re-entered with this object and a
        // null first argument.
        this.result = obj;
        // The sign bit marks the call as a resume of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
