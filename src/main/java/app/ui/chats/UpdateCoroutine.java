/*
 * Fetches stories through ApiClient.getStories for a list of ids and a set of photo ids, and turns
 * any error into an empty result. invoke builds a fresh copy through create, which records the
 * scope, and runs it once.
 */
package app.ui.chats;

import java.util.HashSet;
import java.util.List;

import app.api.ApiClient;

/**
 * Suspend block that loads stories for the given ids and photo ids. Its result is either the list
 * from getStories or the shared empty list kotlin.collections.EmptyList.INSTANCE.
 */
public final class UpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List $id;
    public final HashSet $photoId;
    public final ApiClient $stateHolder;
    public Object scope;

    /**
     * The captured list and set are kept by reference and handed to getStories as they are.
     */
    public UpdateCoroutine(ApiClient stateHolder, List id, HashSet photoId, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.$stateHolder = stateHolder;
        this.$id = id;
        this.$photoId = photoId;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateCoroutine) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        UpdateCoroutine $completion = new UpdateCoroutine($stateHolder, $id, $photoId, completion);
        $completion.scope = value;
        return $completion;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        kotlinx.coroutines.CoroutineScope scopeVar = (kotlinx.coroutines.CoroutineScope) this.scope;
        Object object;
        try {
            // This is a plain call, so the block finishes without suspending, and any Throwable it
            // throws is wrapped by createFailure.
            object = this.$stateHolder.getStories($id, $photoId);
        } catch (Throwable th) {
            object = kotlin.ResultKt.createFailure(th);
        }
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        // A failed lookup falls back to an empty list.
        return object instanceof kotlin.Result.Failure ? emptyList : object;
    }
}
