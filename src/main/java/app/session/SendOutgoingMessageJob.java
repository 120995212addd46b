package app.session;

import app.chat.ChatMessage;
import app.chat.OutboxItem;
import me.twin.app.AppViewModel;

/**
 * Reports a queued outgoing message to the view model once it has a thread id and a sent message.
 */
public final class SendOutgoingMessageJob extends I2.j implements P2.e_2 {
    public final OutboxItem outgoing;
    public final ChatMessage sentMeta;
    public final String threadIdStr;
    public final AppViewModel viewModel;

    public SendOutgoingMessageJob(AppViewModel appViewModel, OutboxItem outboxItem, String threadIdStr, ChatMessage chatMessage, G2.d_2 completion) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.outgoing = outboxItem;
        this.threadIdStr = threadIdStr;
        this.sentMeta = chatMessage;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new SendOutgoingMessageJob(this.viewModel, this.outgoing, this.threadIdStr, this.sentMeta, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SendOutgoingMessageJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // The chat id comes from the outbox item and the message id from the sent message. The
        // last flag is always false here.
        this.viewModel.onOutgoingMessage(this.outgoing.chatId, this.threadIdStr, this.sentMeta.id, false);
        return C2.B_2.a;
    }
}
