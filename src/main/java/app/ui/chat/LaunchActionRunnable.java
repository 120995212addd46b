package app.ui.chat;

import androidx.compose.foundation.lazy.LazyListState;

/**
 * Starts a scroll on the captured list state in the given scope; kind chooses which one.
 */
public final class LaunchActionRunnable implements P2.a_2 {

    public final a3.C_2 scope;
    public final LazyListState listState;
    public final int kind;

    @Override
    public final Object invoke() {
        LazyListState lazyListState = this.listState;
        a3.C_2 coroutineScope = this.scope;
        // Kind 0 starts ScrollToTopLambda and kind 1 starts ScrollToLatestItem; any other value,
        // including a negative one, starts ScrollToTop.
        switch (this.kind) {
            case 0:
                ScrollToTopLambda scrollToTopLambda = new ScrollToTopLambda(lazyListState, null);
                a3.E_2.t(coroutineScope, null, null, scrollToTopLambda, 3);
                return C2.B_2.a;
            case 1:
                ScrollToLatestItem scrollToLatestItem = new ScrollToLatestItem(lazyListState, null);
                a3.E_2.t(coroutineScope, null, null, scrollToLatestItem, 3);
                return C2.B_2.a;
            default:
                ScrollToTop scrollToTop = new ScrollToTop(lazyListState, null);
                a3.E_2.t(coroutineScope, null, null, scrollToTop, 3);
                return C2.B_2.a;
        }
    }

    public LaunchActionRunnable(a3.C_2 scope, LazyListState lazyListState, int i) {
        this.kind = i;
        this.scope = scope;
        this.listState = lazyListState;
    }
}
