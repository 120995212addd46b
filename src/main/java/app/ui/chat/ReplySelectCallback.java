/*
 * Holds one comment reply and a callback so that a click can report the reply's id. The
 * constructor takes the callback, reply and variant in that order, while the fields are declared
 * with variant first.
 */
package app.ui.chat;

import app.api.TwintyChannelCommentReply;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click handler that passes reply.id to onReplyClick and returns Unit.
 */
public final class ReplySelectCallback implements Function0 {
    /**
     * Read only by the switch in invoke. Any int is accepted, negative values included.
     */
    public final int variant;
    public final Function1 onReplyClick;
    public final TwintyChannelCommentReply reply;

    public ReplySelectCallback(
            Function1 onReplyClick,
            TwintyChannelCommentReply reply,
            int variant
    ) {
        this.variant = variant;
        this.onReplyClick = onReplyClick;
        this.reply = reply;
    }

    @Override
    public final Object invoke() {
        // Every variant value ends in the same call with reply.id.
        switch (variant) {
            case 0: {
                // The id stays an Integer and is not unboxed, so a null id reaches onReplyClick as
                // null.
                Integer replyId = reply.getId();
                onReplyClick.invoke(replyId);
                return UnitValue.INSTANCE;
            }
            default: {
                Integer replyId = reply.getId();
                onReplyClick.invoke(replyId);
                return UnitValue.INSTANCE;
            }
        }
    }
}
