/*
 * Zero-argument callback chosen by variant. Variant 0 replaces the Set held in state with
 * AvatarUrls.toggle applied to it and the message id. Every other variant stores the message id
 * itself in state.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import app.chat.ChatMessage;
import app.collections.AvatarUrls;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

import java.util.Set;

public final class SelectionUpdater implements Function0 {
    public final int variant;
    public final ChatMessage message;
    public final MutableState state;

    public SelectionUpdater(ChatMessage message, MutableState state, int variant) {
        this.variant = variant;
        this.message = message;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                MutableState mutableState = this.state;
                // The result of toggle is assigned back to the state, so readers see a new value.
                // This requires the state to hold a Set, or the cast fails.
                mutableState.setValue(AvatarUrls.toggle((Set) mutableState.getValue(), this.message.id));
                return UnitValue.INSTANCE;
            }
            default: {
                this.state.setValue(this.message.id);
                return UnitValue.INSTANCE;
            }
        }
    }
}
