/*
 * Coroutine body that sends one chat message through the API client and returns whatever
 * sendMessage returns. The chat id, text, reply target, format, attachment list and the silent and
 * spoiler flags are captured at construction. create copies them into each fresh instance, and
 * they are passed to sendMessage in a fixed order.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

import java.util.ArrayList;

public final class FetchLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String format;

    /**
     * Boxed, so it may be null. It is handed to sendMessage as is, with no check here.
     */
    public final Integer replyToId;

    public final ArrayList attachments;

    public final boolean silent;

    public final boolean spoiler;

    public final ApiClient apiClient;

    public final String chatId;

    public final String text;

    public FetchLambda(ApiClient apiClient, String chatId, String text, Integer replyToId, String format, ArrayList attachments, boolean silent, boolean spoiler, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.chatId = chatId;
        this.text = text;
        this.replyToId = replyToId;
        this.format = format;
        this.attachments = attachments;
        this.silent = silent;
        this.spoiler = spoiler;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String format = this.format;
        ArrayList attachments = this.attachments;
        return new FetchLambda(this.apiClient, this.chatId, this.text, this.replyToId, format, attachments, this.silent, this.spoiler, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    /**
     * throwOnFailure rethrows if the resumed value holds a failure, so in that case sendMessage is
     * never reached. An exception thrown by sendMessage itself propagates out of this method.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String format = this.format;
        ArrayList attachments = this.attachments;
        // silent comes before spoiler. Both are boolean, so swapping them would still compile.
        return this.apiClient.sendMessage(this.chatId, this.text, this.replyToId, format, attachments, this.silent, this.spoiler);
    }
}
