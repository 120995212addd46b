/*
 * Action that launches one of three scroll coroutines on the captured list state and returns at
 * once. kind selects the coroutine: 0 launches ScrollToTopLambda, 1 launches ScrollToLatestItem
 * and any other value launches ScrollToTop. Each call starts a separate job in the captured scope,
 * and later calls do not cancel earlier ones.
 */
package app.ui.chat;

import androidx.compose.foundation.lazy.LazyListState;

public final class LaunchActionRunnable implements kotlin.jvm.functions.Function0 {

    public final kotlinx.coroutines.CoroutineScope scope;
    public final LazyListState listState;
    public final int kind;

    @Override
    public final Object invoke() {
        LazyListState lazyListState = this.listState;
        kotlinx.coroutines.CoroutineScope coroutineScope = this.scope;
        switch (this.kind) {
            case 0:
                // The lambda is built with a null continuation; launch supplies the real one, and
                // since an empty context is added, the job runs in the scope's own context.
                ScrollToTopLambda scrollToTopLambda = new ScrollToTopLambda(lazyListState, null);
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, scrollToTopLambda);
                return kotlin.Unit.INSTANCE;
            case 1:
                ScrollToLatestItem scrollToLatestItem = new ScrollToLatestItem(lazyListState, null);
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, scrollToLatestItem);
                return kotlin.Unit.INSTANCE;
            default:
                ScrollToTop scrollToTop = new ScrollToTop(lazyListState, null);
                kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, scrollToTop);
                return kotlin.Unit.INSTANCE;
        }
    }

    public LaunchActionRunnable(kotlinx.coroutines.CoroutineScope scope, LazyListState lazyListState, int i) {
        this.kind = i;
        this.scope = scope;
        this.listState = lazyListState;
    }
}
