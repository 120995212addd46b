/*
 * Zero-argument action that writes one fixed value into a single captured MutableState, with
 * $r8$classId picking the value or the helper that writes it. Whatever its field name says, the
 * state holds a boolean, a nullable selection or a ChatTab depending on the id. The id chosen at
 * construction must therefore suit the state passed in. Each call repeats the same write, so
 * firing it twice leaves the same result.
 */
package app.ui.chats;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.ui.contacts.ContactsScreenKt;
import app.ui.main.MainShellComposables;

import app.core.UnitValue;

import kotlin.jvm.functions.Function0;

public final class StateResetAction2 implements Function0 {
    public final int $r8$classId;
    public final MutableState $reveal;

    public StateResetAction2(int i, MutableState mutableState) {
        this.$r8$classId = i;
        this.$reveal = mutableState;
    }

    @Override
    public final Object invoke() {
        // The state is read once into a local and cast back in each branch.
        Object obj = this.$reveal;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (this.$r8$classId) {
            // Ids 0, 16 and 23 set TRUE, and id 28 sets FALSE.
            case 0:
                ((MutableState) obj).setValue(Boolean.TRUE);
                return unitValue;
            // Ids 1, 2, 3, 10, 11, 12 and 26 all clear the state to null.
            case 1:
                ((MutableState) obj).setValue(null);
                return unitValue;
            case 2:
                ((MutableState) obj).setValue(null);
                return unitValue;
            case 3:
                ((MutableState) obj).setValue(null);
                return unitValue;
            // Ids 4 to 9 go through the ChatsScreenKt helpers: ids 4, 5 and 9 write false, and ids
            // 6, 7 and 8 write true.
            case 4:
                ChatsScreenKt.setToggleState((MutableState) obj, false);
                return unitValue;
            case 5:
                ChatsScreenKt.setSwitchState((MutableState) obj, false);
                return unitValue;
            case 6:
                ChatsScreenKt.setVisibilityState((MutableState) obj, true);
                return unitValue;
            case 7:
                ChatsScreenKt.setToggleState((MutableState) obj, true);
                return unitValue;
            case 8:
                ChatsScreenKt.setSwitchState((MutableState) obj, true);
                return unitValue;
            case 9:
                ChatsScreenKt.setVisibilityState((MutableState) obj, false);
                return unitValue;
            case 10:
                ((MutableState) obj).setValue(null);
                return unitValue;
            case 11:
                ((MutableState) obj).setValue(null);
                return unitValue;
            case 12:
                ((MutableState) obj).setValue(null);
                return unitValue;
            // Ids 13, 14, 15 and 17 return to ChatTab.Main.
            case 13:
                ((MutableState) obj).setValue(ChatTab.Main);
                return unitValue;
            case 14:
                ((MutableState) obj).setValue(ChatTab.Main);
                return unitValue;
            case 15:
                ((MutableState) obj).setValue(ChatTab.Main);
                return unitValue;
            case 16:
                ((MutableState) obj).setValue(Boolean.TRUE);
                return unitValue;
            case 17:
                ((MutableState) obj).setValue(ChatTab.Main);
                return unitValue;
            // Ids 18 and 19 switch to CreateGroupPick, id 20 to CreateChannelDetails, and ids 21
            // and 22 to the two find screens.
            case 18:
                ((MutableState) obj).setValue(ChatTab.CreateGroupPick);
                return unitValue;
            case 19:
                final ChatTab chatStateHolder = ChatTab.CreateGroupPick;
                final List list = StartCommunicationScreenKt.AvatarColors;
                ((MutableState) obj).setValue(chatStateHolder);
                return unitValue;
            case 20:
                final ChatTab chatStateHolder2 = ChatTab.CreateChannelDetails;
                final List list2 = StartCommunicationScreenKt.AvatarColors;
                ((MutableState) obj).setValue(chatStateHolder2);
                return unitValue;
            case 21:
                final ChatTab chatStateHolder3 = ChatTab.FindByUsername;
                final List list3 = StartCommunicationScreenKt.AvatarColors;
                ((MutableState) obj).setValue(chatStateHolder3);
                return unitValue;
            case 22:
                final ChatTab chatStateHolder4 = ChatTab.FindByPhone;
                final List list4 = StartCommunicationScreenKt.AvatarColors;
                ((MutableState) obj).setValue(chatStateHolder4);
                return unitValue;
            case 23:
                ((MutableState) obj).setValue(Boolean.TRUE);
                return unitValue;
            // Ids 24 and 25 write true and false through the ContactsScreenKt helper.
            case 24:
                ContactsScreenKt.setStateValue((MutableState) obj, true);
                return unitValue;
            case 25:
                ContactsScreenKt.setStateValue((MutableState) obj, false);
                return unitValue;
            case 26:
                ((MutableState) obj).setValue(null);
                return unitValue;
            // Id 27 writes false through MainShellComposables.setFlagThree.
            case 27:
                MainShellComposables.setFlagThree((MutableState) obj, false);
                return unitValue;
            case 28:
                ((MutableState) obj).setValue(Boolean.FALSE);
                return unitValue;
            // Any id from 29 up, or any negative id, writes true through setFlagThree.
            default:
                MainShellComposables.setFlagThree((MutableState) obj, true);
                return unitValue;
        }
    }
}
