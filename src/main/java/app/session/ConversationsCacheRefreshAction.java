/*
 * Coroutine body that stores a captured list of items under a captured integer position in the
 * view model's conversations cache, then returns Unit. invoke creates a fresh instance bound to
 * the new continuation and runs the body, which finishes in one call without suspending.
 */
package app.session;

import java.util.List;
import me.twin.app.AppViewModel;

public final class ConversationsCacheRefreshAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int position;
    public final AppViewModel viewModel;
    public final List items;

    /**
     * The list is kept by reference. If the caller changes it before save runs, save sees those
     * changes.
     */
    public ConversationsCacheRefreshAction(AppViewModel appViewModel, int i, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.position = i;
        this.items = list;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create carries over the same position, the same list reference and the same view model.
        return new ConversationsCacheRefreshAction(this.viewModel, this.position, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConversationsCacheRefreshAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // An exception from save is not caught and propagates to the launching scope.
        this.viewModel.conversationsCache.save(this.position, this.items);
        return kotlin.Unit.INSTANCE;
    }
}
