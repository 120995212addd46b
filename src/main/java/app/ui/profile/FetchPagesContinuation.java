package app.ui.profile;

import java.util.ArrayList;

/**
 * Holds the resume state for collectChannelsTagged.
 */
public final class FetchPagesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public ArrayList pages;
    public Object result;

    public FetchPagesContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the continuation as resumed so the suspend function restores its state
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null here. The resumed call works from this object instead.
        return ChannelProfileTabs.collectChannelsTagged(null, null, this);
    }
}
