/*
 * Lets a row report its chat to a callback when clicked. getId is called at click time, not at
 * construction. Negative kinds and kinds of 2 or more send the whole preview object, so one
 * callback shared across kinds must accept both an id and a ChatPreview.
 */
package app.ui.chats;

import app.chat.ChatPreview;
import app.core.UnitValue;

/** ActionCallback variants over captured ChatPreview / kotlin.jvm.functions.Function1.
 *  Kinds 0 and 1 pass the chat id, other kinds the preview itself. */
public final class ValueCallbackAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final ChatPreview chat;

    public ValueCallbackAction(kotlin.jvm.functions.Function1 callback, ChatPreview chat, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.chat = chat;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: {
                // Cases 0 and 1 make the same call; the only difference is reading chat directly
                // or through this.
                this.callback.invoke(chat.getId());
                return UnitValue.INSTANCE;
            }
            case 1: {
                this.callback.invoke(this.chat.getId());
                return UnitValue.INSTANCE;
            }
            default: {
                this.callback.invoke(this.chat);
                return UnitValue.INSTANCE;
            }
        }
    }
}
