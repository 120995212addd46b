/*
 * Turns a captured contact into a chat key when clicked and hands it to a callback; every kind
 * behaves the same. The chatId field is read at click time, so the result reflects the contact's
 * fields at that moment.
 */
package app.ui.chats;

import app.chat.MessengerContact;
import app.core.UnitValue;
import app.text.ModifierExt;

public final class ResolveNameAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MessengerContact contact;
    public final kotlin.jvm.functions.Function1 onResult;

    public ResolveNameAction(MessengerContact contact, kotlin.jvm.functions.Function1 onResult, int kind) {
        this.kind = kind;
        this.contact = contact;
        this.onResult = onResult;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0:
            default: { // Both kinds: the chat id, else the "u_"-prefixed user id
                String chatId = contact.chatId;
                if (chatId == null && contact.userId != null)
                    chatId = ModifierExt.prefixedKey(contact.userId.intValue(), "u_");
                // When chatId and userId are both null, the callback is skipped, but invoke still
                // returns Unit.
                if (chatId != null) onResult.invoke(chatId);
                return UnitValue.INSTANCE;
            }
        }
    }
}
