/*
 * Coroutine body that sends one text post through ApiClient.sendText and completes with whatever
 * sendText returns. It passes the captured text, caption, optional reply id, attachment list and
 * two boolean switches.
 */
package app.ui.chat;

import java.util.ArrayList;

import app.api.ApiClient;

public final class SubmitPostJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object>
{
    public final ApiClient repository;
    public final String text;
    public final String caption;
    /**
     * replyId is a boxed Integer, so null is accepted and forwarded as is.
     */
    public final Integer replyId;
    public final ArrayList attachments;
    public final boolean notify;
    public final boolean silent;

    public SubmitPostJob(ApiClient repository, String text, String caption, Integer replyId,
                         ArrayList attachments, boolean notify, boolean silent, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.text = text;
        this.caption = caption;
        this.replyId = replyId;
        this.attachments = attachments;
        this.notify = notify;
        this.silent = silent;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        return ((SubmitPostJob)create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion)
    {
        Integer replyId = this.replyId;
        ArrayList attachments = this.attachments;
        // The copy holds the same attachments list object, so any change made to that list before
        // the job runs shows up in what is sent.
        return new SubmitPostJob(repository, text, caption, replyId, attachments, this.notify, this.silent, completion);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        boolean notify = this.notify;
        boolean silent = this.silent;
        // The trailing 8 is passed to sendText as given. A failed resume is rethrown above, before
        // this line, so no request is made in that case.
        return ApiClient.sendText(repository, text, caption, replyId, attachments, notify, silent, 8);
    }
}
