package app.session;

import java.util.List;
import me.twin.app.AppViewModel;

/**
 * Stores items at position in the conversations cache. The body is the same as
 * ConversationsCacheUpdateAction, so keep the two in step.
 */
public final class ConversationsCacheRefreshAction extends I2.j implements P2.e_2 {
    public final int position;
    public final AppViewModel viewModel;
    public final List items;

    public ConversationsCacheRefreshAction(AppViewModel appViewModel, int i, List list, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.position = i;
        this.items = list;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ConversationsCacheRefreshAction(this.viewModel, this.position, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConversationsCacheRefreshAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // The list is stored by reference as given at construction. Nothing is caught, so a store
        // failure propagates.
        this.viewModel.conversationsCache.store(this.position, this.items);
        return C2.B_2.a;
    }
}
