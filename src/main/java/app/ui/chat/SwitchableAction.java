/*
 * Click action that either records an emoji pick or handles a hashtag search hit, depending on
 * recordedClick. The generic Object fields hold different types in each mode, and the constructor
 * used fixes both the mode and those types. The emoji constructor takes the mode as its last
 * argument, while the hit constructor always sets 3.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.api.HashtagSearchHit;
import app.chat.RecentEmojiStore;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class SwitchableAction implements Function0 {
    /**
     * Modes 0, 1 and 2 behave the same. Any other value takes the hit branch and casts
     * recordedClick1 to HashtagSearchHit, so the emoji constructor must be given 0, 1 or 2.
     */
    public final int recordedClick;
    public final String recordedClick2;

    /**
     * In emoji mode these hold a store, two MutableStates and a State. In hit mode they hold the
     * hit and three callbacks. The casts in invoke depend on this pairing.
     */
    public final Object recordedClick1;
    public final Object recordedClick3;
    public final Object recordedClick4;
    public final Object recordedClick5;


    @Override
    public final Object invoke() {

        switch (recordedClick) {
            // All three emoji cases pass the same five values to recordEmojiPick, with the emoji
            // string last.
            case 0:
                EmojiPickerKt.recordEmojiPick(
                        (RecentEmojiStore) recordedClick1,
                        (MutableState) recordedClick3,
                        (MutableState) recordedClick4,
                        (State) recordedClick5,
                        recordedClick2);
                return UnitValue.INSTANCE;
            case 1:
                EmojiPickerKt.recordEmojiPick(
                        (RecentEmojiStore) recordedClick1,
                        (MutableState) recordedClick3,
                        (MutableState) recordedClick4,
                        (State) recordedClick5,
                        recordedClick2);
                return UnitValue.INSTANCE;
            case 2:
                EmojiPickerKt.recordEmojiPick(
                        (RecentEmojiStore) recordedClick1,
                        (MutableState) recordedClick3,
                        (MutableState) recordedClick4,
                        (State) recordedClick5,
                        recordedClick2);
                return UnitValue.INSTANCE;
            default:
                // Here recordedClick2 is the current chat id. The comparison ignores letter case,
                // so ids that differ only in case count as the same chat. recordedClick4 runs
                // afterwards in both branches.
                HashtagSearchHit hit = (HashtagSearchHit) recordedClick1;
                // A hit in the current chat only scrolls; other chats are opened at the message
                if (StringsKt.equals(hit.chatId, recordedClick2, true)) {
                    ((Function1) recordedClick3).invoke(hit.messageId);
                } else {
                    ((Function2) recordedClick5).invoke(hit.chatId, hit.messageId);
                }
                ((Function0) recordedClick4).invoke();
                return UnitValue.INSTANCE;
        }

    }

    public SwitchableAction(String str, RecentEmojiStore recentEmojiStore,
                     MutableState mutableState,
                     MutableState mutableState2,
                     State state,
                     int recorded) {
        this.recordedClick = recorded;
        this.recordedClick2 = str;
        this.recordedClick1 = recentEmojiStore;
        this.recordedClick3 = mutableState;
        this.recordedClick4 = mutableState2;
        this.recordedClick5 = state;
    }

    /**
     * This always builds hit mode. The Function2 receives the chat id and the message id, while
     * the Function1 receives only the message id.
     */
    public SwitchableAction(HashtagSearchHit hit, String str, Function1 valueCallback, Function0 actionCallback, Function2 function2) {
        this.recordedClick = 3;
        this.recordedClick1 = hit;
        this.recordedClick2 = str;
        this.recordedClick3 = valueCallback;
        this.recordedClick4 = actionCallback;
        this.recordedClick5 = function2;
    }
}
