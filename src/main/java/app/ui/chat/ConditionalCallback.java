/*
 * Click handler that sends the id of a poll value to one of two callbacks, chosen by the poll
 * state and two flags.
 */
package app.ui.chat;

import app.chat.ChatPoll;
import app.chat.ChatPoll2;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalCallback implements Function0 {
    public final ChatPoll2 state;
    public final Function1 onSuccess;
    public final ChatPoll value;
    public final boolean isEnabled;
    public final boolean isLocked;
    public final Function1 onFallback;

    public ConditionalCallback(ChatPoll2 state, Function1 onSuccess, ChatPoll value, boolean isEnabled, boolean isLocked, Function1 onFallback) {
        this.state = state;
        this.onSuccess = onSuccess;
        this.value = value;
        this.isEnabled = isEnabled;
        this.isLocked = isLocked;
        this.onFallback = onFallback;
    }

    @Override
    public final Object invoke() {
        boolean isClosed = state.isClosed;
        Function1 onSuccess = this.onSuccess;
        ChatPoll value = this.value;
        // onSuccess gets the id when the poll is closed, or when it is open and both flags are
        // false. With closed false, isEnabled true and isLocked false, the id goes to onFallback.
        // With all three false, it goes to onSuccess.
        if (isClosed) {
            onSuccess.invoke(value.id);
        } else if (!isEnabled && !isLocked) {
            onSuccess.invoke(value.id);
        } else {
            Integer id = value.id;
            onFallback.invoke(id);
        }
        return UnitValue.INSTANCE;
    }
}
