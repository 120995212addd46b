/*
 * Zero-argument action that passes one fixed value, picked by $r8$classId, to a single-argument
 * callback and returns UnitValue.INSTANCE. One class serves many call sites: the constructor
 * stores the callback and the id, and each invoke picks the value again, so the same instance can
 * fire any number of times with the same effect.
 */
package app.ui.chats;

import app.chat.ChatFilter;
import app.chat.NotificationCategory;
import app.core.UnitValue;
import app.ui.business.BusinessSection;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class CallbackDispatchAction implements Function0 {
    public final int $r8$classId;
    public final Function1 $callback;

    /**
     * The id comes second. It must suit what the callback accepts, because the raw Function1 takes
     * any Object and a wrong pairing only shows up inside the callback.
     */
    public CallbackDispatchAction(Function1 valueCallback, int i) {
        this.$r8$classId = i;
        this.$callback = valueCallback;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.$r8$classId) {
            // Ids 0, 6, 7 and 23 all send the empty string.
            case 0:
                this.$callback.invoke("");
                return unitValue;
            // Ids 1 to 5 each send one ChatFilter value.
            case 1:
                this.$callback.invoke(ChatFilter.All);
                return unitValue;
            case 2:
                this.$callback.invoke(ChatFilter.New);
                return unitValue;
            case 3:
                this.$callback.invoke(ChatFilter.Archive);
                return unitValue;
            case 4:
                this.$callback.invoke(ChatFilter.Channels);
                return unitValue;
            case 5:
                this.$callback.invoke(ChatFilter.Bots);
                return unitValue;
            case 6:
                this.$callback.invoke("");
                return unitValue;
            case 7:
                this.$callback.invoke("");
                return unitValue;
            // Ids 8 and 24 send TRUE, and ids 9 and 25 send FALSE.
            case 8:
                this.$callback.invoke(Boolean.TRUE);
                return unitValue;
            case 9:
                this.$callback.invoke(Boolean.FALSE);
                return unitValue;
            // Ids 10 to 12 send notification categories, and ids 13 to 18 send business sections.
            case 10:
                this.$callback.invoke(NotificationCategory.Private);
                return unitValue;
            case 11:
                this.$callback.invoke(NotificationCategory.Groups);
                return unitValue;
            case 12:
                this.$callback.invoke(NotificationCategory.Other);
                return unitValue;
            case 13:
                this.$callback.invoke(BusinessSection.Profile);
                return unitValue;
            case 14:
                this.$callback.invoke(BusinessSection.Hours);
                return unitValue;
            case 15:
                this.$callback.invoke(BusinessSection.Greeting);
                return unitValue;
            case 16:
                this.$callback.invoke(BusinessSection.Away);
                return unitValue;
            case 17:
                this.$callback.invoke(BusinessSection.QuickReplies);
                return unitValue;
            case 18:
                this.$callback.invoke(BusinessSection.Labels);
                return unitValue;
            // Id 19 sends the shared empty list.
            case 19:
                this.$callback.invoke(EmptyList.INSTANCE);
                return unitValue;
            // Ids 20, 21 and 22 all send the same fixed text.
            case 20:
                this.$callback.invoke("❤\ufe0f");
                return unitValue;
            case 21:
                this.$callback.invoke("❤\ufe0f");
                return unitValue;
            case 22:
                this.$callback.invoke("❤\ufe0f");
                return unitValue;
            case 23:
                this.$callback.invoke("");
                return unitValue;
            case 24:
                this.$callback.invoke(Boolean.TRUE);
                return unitValue;
            case 25:
                this.$callback.invoke(Boolean.FALSE);
                return unitValue;
            // Every id outside 0 to 25, such as 26 or -1, falls through to here and sends the
            // boxed integer 0.
            default:
                this.$callback.invoke(Integer.valueOf(0));
                return unitValue;
        }
    }
}
