/*
 * One click handler class shared by several call sites. Each site picks a class id at
 * construction, and invoke reads one field of the captured message and passes it to the
 * single-argument callback. Every branch calls the callback exactly once and returns Unit.
 */
package app.ui.chat;

import app.chat.ChatMessage;

public final class ChatMessageValueAction implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke. Any value other than 3 or 4, including negatives and ids past
     * 6, ends up passing the message id.
     */
    public final int $r$classId;
    public final kotlin.jvm.functions.Function1 $onValue;
    public final ChatMessage $message;

    /**
     * Arguments come as callback, message, id, while the id is stored first; call sites must pass
     * them in this order.
     */
    public ChatMessageValueAction(kotlin.jvm.functions.Function1 onValue, ChatMessage message, int classId) {
        this.$r$classId = classId;
        this.$onValue = onValue;
        this.$message = message;
    }

    @Override
    public final Object invoke() {
        // Cases 3 and 4 pass the message's index (0 when absent), the rest its id
        switch (this.$r$classId) {
            case 0: {
                String id = this.$message.id;
                this.$onValue.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String id = this.$message.id;
                this.$onValue.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                String id = this.$message.id;
                this.$onValue.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Integer orderIndex = this.$message.orderIndex;
                // Example: an orderIndex of 7 invokes the callback with 7. The callback thus
                // receives an Integer here but a String in the id branches, so it must accept
                // whichever kind the chosen id yields.
                Integer value = orderIndex != null ? orderIndex.intValue() : 0;
                this.$onValue.invoke(value);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                Integer orderIndex = this.$message.orderIndex;
                Integer value = orderIndex != null ? orderIndex.intValue() : 0;
                this.$onValue.invoke(value);
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                String id = this.$message.id;
                this.$onValue.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                String id = this.$message.id;
                this.$onValue.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                String id = this.$message.id;
                this.$onValue.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
