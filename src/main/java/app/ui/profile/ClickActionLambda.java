/*
 * Click handlers for invite-link and rights-transfer buttons. Each instance holds a Context and
 * two Compose states. The constructor fixes kind, and invoke dispatches on it. Some kinds forward
 * to helpers in GroupEditScreenKt, ProfileSheetsKt or GroupInviteLinkScreenKt. Two kinds scan a
 * GroupMember list for someone who can receive rights, and two check a link string before raising
 * a flag. Failed checks are reported with a short toast.
 */
package app.ui.profile;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import java.util.Iterator;
import java.util.List;

import app.api.GroupMember;

/**
 * Zero-argument click handler. kind picks the branch, and every branch returns the shared kotlin.Unit.INSTANCE
 * value.
 */
public final class ClickActionLambda implements kotlin.jvm.functions.Function0 {
    /**
     * Values 0 through 7 select named cases. Any other value, including the 8 set by the
     * three-argument constructor, runs the default branch.
     */
    public final int kind;
    public final MutableState firstState;
    public final Context context;
    public final MutableState secondState;

    /**
     * kind is always 8 here, so invoke clears firstState's flag and copies the invite link from
     * secondState.
     */
    public ClickActionLambda(Context context, MutableState mutableState, MutableState mutableState2) {
        this.kind = 8;
        this.firstState = mutableState;
        this.context = context;
        this.secondState = mutableState2;
    }

    /**
     * Keeps every field as given; kind selects which helper or check invoke uses.
     */
    public ClickActionLambda(Context context, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.context = context;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        Context context = this.context;
        MutableState mutableState = this.firstState;
        MutableState mutableState2 = this.secondState;
        switch (this.kind) {
            case 0:
                GroupEditScreenKt.copyInviteLink(context, mutableState, mutableState2);
                return unitValue;
            case 1: {
                List members = (List) mutableState.getValue();
                // For kind 1, firstState holds the GroupMember list and secondState the dialog
                // flag. An empty list skips the scan and goes straight to the toast.
                if (members == null || !members.isEmpty()) {
                    Iterator it = members.iterator();
                    while (it.hasNext()) {
                        GroupMember groupMember = (GroupMember) it.next();
                        // the first member that is neither you nor the creator can take over the rights
                        if (!groupMember.isYou && !groupMember.isCreator) {
                            GroupEditScreenKt.setTransferDialogShown(mutableState2, true);
                            return unitValue;
                        }
                    }
                }
                // Reached when the list is empty or every member is you or the creator. For
                // example, a list holding only you and the creator shows this toast and leaves the
                // dialog flag unchanged. A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, "Нет участников для передачи прав", 0).show();
                return unitValue;
            }
            case 2: {
                // Same scan as kind 1, run over the subscriber list, with its own toast text.
                List subscribers = (List) mutableState.getValue();
                if (subscribers == null || !subscribers.isEmpty()) {
                    Iterator it2 = subscribers.iterator();
                    while (it2.hasNext()) {
                        GroupMember groupMember2 = (GroupMember) it2.next();
                        if (!groupMember2.isYou && !groupMember2.isCreator) {
                            GroupEditScreenKt.setTransferDialogShown(mutableState2, true);
                            return unitValue;
                        }
                    }
                }
                Toast.makeText(context, "Нет подписчиков для передачи прав", 0).show();
                return unitValue;
            }
            // Kinds 3 and 4 make the same call with the same arguments.
            case 3:
                ProfileSheetsKt.openInviteLink(context, mutableState, mutableState2);
                return unitValue;
            case 4:
                ProfileSheetsKt.openInviteLink(context, mutableState, mutableState2);
                return unitValue;
            case 5:
                // Kinds 5 and 7 work alike. When kotlin.text.StringsKt.isBlank accepts the link string, only a toast
                // is shown. Otherwise secondState becomes TRUE.
                if (kotlin.text.StringsKt.isBlank((String) mutableState.getValue())) {
                    Toast.makeText(context, "Ссылка недоступна", 0).show();
                    return unitValue;
                }
                mutableState2.setValue(Boolean.TRUE);
                return unitValue;
            case 6:
                // Hands both states to the share helper; the context is used for the share.
                GroupInviteLinkScreenKt.shareInviteLink(context, mutableState, mutableState2);
                return unitValue;
            case 7:
                if (kotlin.text.StringsKt.isBlank((String) mutableState.getValue())) {
                    Toast.makeText(context, "Ссылка недоступна", 0).show();
                    return unitValue;
                }
                mutableState2.setValue(Boolean.TRUE);
                return unitValue;
            default:
                // Clears firstState's flag first, then copies the link that secondState holds.
                GroupInviteLinkScreenKt.setStateFlag(mutableState, false);
                GroupInviteLinkScreenKt.copyInviteLink(context, mutableState2);
                return unitValue;
        }
    }
}
