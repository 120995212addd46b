package app.ui.profile;

import java.util.ArrayList;

public final class LoadAccountsContinuation extends I2.c_2 {
    public int label;
    public ArrayList accounts;
    public Object result;

    public LoadAccountsContinuation(G2.d_2 continuation) {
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
