/*
 * Counts the scheduled posts for one chat. invokeSuspend calls getScheduledPosts and returns the
 * size of the list, or 0 when the call throws. create passes the client and chat id to a new
 * instance for each run and stores the given scope on it.
 */
package app.ui.chat;

import app.api.ApiClient;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ListSizeLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int chatId;
    public final ApiClient api;
    public Object scope;

    public ListSizeLoader(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.chatId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ApiClient apiClient = this.api;
        int i = this.chatId;
        ListSizeLoader loader = new ListSizeLoader(apiClient, i, continuation);
        loader.scope = obj;
        return loader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ListSizeLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object fallback;
        kotlin.ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        int i = this.chatId;
        Object result;
        try {
            // size() is boxed to an Integer, so result ends up either as that Integer or as a
            // Result.Failure wrapping the thrown Throwable.
            result = this.api.getScheduledPosts(i).size();
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        fallback = new Integer(0);
        // A kotlin.Result.Failure result is replaced by 0, so a failed load looks the same as a chat with no
        // scheduled messages.
        if (result instanceof Result.Failure) {
            result = fallback;
        }
        // An Integer is returned on every path: the real count, or 0 after a failure.
        return result;
    }
}
