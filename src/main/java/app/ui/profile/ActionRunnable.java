/*
 * Runs one of three small click behaviours chosen by kind, using flag as a gate or a switch and
 * casting the untyped target and callback fields to whatever that branch expects. Kind 0 forwards
 * a group member to a Function1, kind 1 picks between two Function0 callbacks, and any other kind
 * publishes a chat message's sender id and text into a MutableState.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.GroupMember;
import app.chat.ChatMessage;
import kotlin.Function;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionRunnable implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object callback;

    /**
     * Always builds the chat-message variant: kind is fixed at 2, so invoke takes the default
     * branch.
     */
    public ActionRunnable(ChatMessage chatMessage, boolean flag, MutableState mutableState) {
        this.kind = 2;
        this.target = chatMessage;
        this.flag = flag;
        this.callback = mutableState;
    }

    /**
     * General form: the caller must pair kind with matching target and callback types, since
     * invoke casts them without checking and a mismatch throws ClassCastException.
     */
    public ActionRunnable(boolean flag, Object target, Function callback, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Integer senderId;
        switch (this.kind) {
            case 0:
                if (this.flag) {
                    GroupMember groupMember = (GroupMember) this.target;
                    // Members that are the current user or disabled are skipped silently, as is
                    // every member when flag is false.
                    if (!groupMember.isSelf && !groupMember.isDisabled) {
                        ((Function1) this.callback).invoke(groupMember);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Here flag selects which callback runs: true runs target, false runs callback.
                if (this.flag) {
                    ((Function0) this.target).invoke();
                } else {
                    ((Function0) this.callback).invoke();
                }
                return Unit.INSTANCE;
            default:
                ChatMessage message = (ChatMessage) this.target;
                String text = message.text;
                // Fall back to the media link when the text is blank
                if (kotlin.text.StringsKt.isBlank(text)) {
                    text = message.mediaUrl;
                }
                // The sender string must parse as an integer above zero; for example sender "42"
                // with blank text and media link "u" stores Pair(42, "u"), while "abc" or "0"
                // leaves the state unchanged.
                if (this.flag && (senderId = kotlin.text.StringsKt.toIntOrNull(message.sender)) != null && senderId.intValue() > 0) {
                    ((MutableState) this.callback).setValue(new Pair(senderId, text));
                }
                return Unit.INSTANCE;
        }
    }
}
