package app.ui.chats;

import java.util.HashSet;
import java.util.List;

import app.api.ApiClient;

/**
 * Suspend block that loads stories for the given ids and photo ids. Its result is either the list
 * from getStories or the shared empty list D2.D_2.x.
 */
public final class UpdateCoroutine extends I2.j implements P2.e_2 {
    public final List $id;
    public final HashSet $photoId;
    public final ApiClient $stateHolder;
    public Object scope;

    public UpdateCoroutine(ApiClient stateHolder, List id, HashSet photoId, G2.d_2 $completion) {
        super(2, $completion);
        this.$stateHolder = stateHolder;
        this.$id = id;
        this.$photoId = photoId;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateCoroutine) create((a3.C_2) coroutineScope, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        // Unlike ListLoaderCoroutine, this constructor takes the continuation last. Create keeps
        // the scope passed in.
        UpdateCoroutine $completion = new UpdateCoroutine($stateHolder, $id, $photoId, completion);
        $completion.scope = value;
        return $completion;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        android.support.v4.media.session.b_2.E($result);
        a3.C_2 scopeVar = (a3.C_2) this.scope;
        Object object;
        try {
            // Any Throwable from getStories is captured instead of propagating, so the fallback
            // below can replace it.
            object = this.$stateHolder.getStories($id, $photoId);
        } catch (Throwable th) {
            object = android.support.v4.media.session.b_2.f(th);
        }
        D2.D_2 emptyList = D2.D_2.x;
        // A failed lookup falls back to an empty list.
        return object instanceof C2.l_2 ? emptyList : object;
    }
}
