package app.ui.profile;

import java.util.ArrayList;

public final class LoadAccountsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public ArrayList accounts;
    public Object result;

    public LoadAccountsContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the continuation as resumed so the suspend function restores its state
        this.label |= Integer.MIN_VALUE;
        return ChannelProfileTabs.collectSearchResults(null, null, this);
    }
}
