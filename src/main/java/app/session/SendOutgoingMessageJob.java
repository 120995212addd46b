/*
 * Hands one sent message back to the view model. It passes the outbox item's chat id, the captured
 * thread id string and the sent message's id to onOutgoingMessage, with false as the last
 * argument. All three inputs are captured at construction, and create reuses them unchanged when
 * it builds a fresh instance.
 */
package app.session;

import app.chat.ChatMessage;
import app.chat.OutboxItem;
import me.twin.app.AppViewModel;

public final class SendOutgoingMessageJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OutboxItem outgoing;
    public final ChatMessage sentMeta;
    public final String threadIdStr;
    public final AppViewModel viewModel;

    public SendOutgoingMessageJob(AppViewModel appViewModel, OutboxItem outboxItem, String threadIdStr, ChatMessage chatMessage, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.outgoing = outboxItem;
        this.threadIdStr = threadIdStr;
        this.sentMeta = chatMessage;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SendOutgoingMessageJob(this.viewModel, this.outgoing, this.threadIdStr, this.sentMeta, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SendOutgoingMessageJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Only the two ids are read here; no other field of the OutboxItem or the ChatMessage is
        // used.
        this.viewModel.onOutgoingMessage(this.outgoing.getChatId(), this.threadIdStr, this.sentMeta.getId(), false);
        return kotlin.Unit.INSTANCE;
    }
}
