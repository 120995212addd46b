package app.session;

import java.util.List;
import me.twin.app.AppViewModel;

/**
 * Stores items at position in the conversations cache. The body is the same as
 * ConversationsCacheRefreshAction, so keep the two in step.
 */
public final class ConversationsCacheUpdateAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;
    public final int position;
    public final List items;

    public ConversationsCacheUpdateAction(AppViewModel appViewModel, int i, List list, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.position = i;
        this.items = list;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ConversationsCacheUpdateAction(this.viewModel, this.position, this.items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConversationsCacheUpdateAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // The list reference given at construction is stored as is. create hands the same list to
        // every copy.
        this.viewModel.conversationsCache.store(this.position, this.items);
        return C2.B_2.a;
    }
}
