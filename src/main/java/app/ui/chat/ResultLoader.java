/*
 * Coroutine body that posts one queued comment through the API client, choosing the request by the
 * ordinal of the item's type. Ordinal 0 sends the item's text with no attachment. Ordinal 1 sends
 * empty text with the item's attachment. Ordinal 2 sends a GIF comment built from gifUrl. Each
 * returns the result of the API call.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.api.TwintyGifItem;
import app.chat.CommentOutboxItem;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.AppException;
import app.core.UnitValue;

public final class ResultLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CommentOutboxItem item;

    public final ApiClient apiClient;

    public ResultLoader(CommentOutboxItem item, ApiClient apiClient, Continuation continuation) {
        super(2, continuation);
        this.item = item;
        this.apiClient = apiClient;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResultLoader(this.item, this.apiClient, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResultLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CommentOutboxItem commentOutboxItem = this.item;
        // Dispatch relies on the ordinal, so reordering the type's constants changes which request
        // is sent. Any ordinal of 3 or higher throws AppException.
        int ordinal = commentOutboxItem.type.ordinal();
        ApiClient apiClient = this.apiClient;

        String gifUrl;

        switch (ordinal) {
            case 0:
                return apiClient.addComment(commentOutboxItem.postId, commentOutboxItem.text, commentOutboxItem.replyToId, null);
            case 1:
                return apiClient.addComment(commentOutboxItem.postId, "", commentOutboxItem.replyToId, commentOutboxItem.attachment);
            case 2:
                gifUrl = commentOutboxItem.gifUrl;
                // A null gifUrl becomes empty, and an empty or whitespace-only URL, such as three
                // spaces, returns null without making any request.
                if (gifUrl == null) {
                    gifUrl = "";
                }
                if (StringsKt.isBlank(gifUrl)) {
                    return null;
                }
                // The same URL fills three string slots of the GIF item. The two leading ints are
                // 0 and the remaining string is empty.
                return apiClient.addGifComment(commentOutboxItem.postId, new TwintyGifItem(0, 0, gifUrl, "", gifUrl, gifUrl), commentOutboxItem.replyToId);
            default:
                throw new AppException(0);
        }
    }
}
