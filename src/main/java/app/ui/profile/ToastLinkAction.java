/*
 * Invite-link button actions that work on a Context and three Compose states. Both constructors
 * store the same fields, in a different argument order, and both take kind last. Kinds 0 and 2
 * build the link from firstState and secondState and raise thirdState only when it isn't blank.
 * Kinds 1, 3, 4 and the default forward to helpers in GroupEditScreenKt, ProfileSheetsKt or
 * GroupInviteLinkScreenKt, and 3, 4 and the default first clear a flag held in firstState.
 */
package app.ui.profile;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

public final class ToastLinkAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Context context;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    public ToastLinkAction(Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.context = context;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
    }

    /**
     * Differs from the other constructor only in taking firstState before context; the resulting
     * fields are identical.
     */
    public ToastLinkAction(MutableState mutableState, Context context, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.context = context;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        Context context = this.context;
        MutableState mutableState = this.firstState;
        MutableState mutableState2 = this.secondState;
        MutableState mutableState3 = this.thirdState;
        switch (this.kind) {
            case 0:
                // The link is built from firstState and secondState. When kotlin.text.StringsKt.isBlank accepts it,
                // only a toast is shown and thirdState keeps its value.
                if (kotlin.text.StringsKt.isBlank(GroupEditScreenKt.buildInviteLink(mutableState, mutableState2))) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "Ссылка недоступна", 0).show();
                    return unitValue;
                }
                mutableState3.setValue(Boolean.TRUE);
                return unitValue;
            case 1:
                GroupEditScreenKt.shareInviteLink(context, mutableState, mutableState2, mutableState3);
                return unitValue;
            case 2:
                // Same check and same effect as kind 0.
                if (kotlin.text.StringsKt.isBlank(GroupEditScreenKt.buildInviteLink(mutableState, mutableState2))) {
                    Toast.makeText(context, "Ссылка недоступна", 0).show();
                    return unitValue;
                }
                mutableState3.setValue(Boolean.TRUE);
                return unitValue;
            case 3:
                // Kind 3 lowers firstState's flag and then hands only secondState and thirdState
                // to the copy helper.
                GroupEditScreenKt.writeFlagOne(mutableState, false);
                GroupEditScreenKt.copyInviteLink(context, mutableState2, mutableState3);
                return unitValue;
            case 4:
                // Hides the options sheet first, then opens the link held in secondState and
                // thirdState.
                ProfileSheetsKt.setOptionsSheetShown(mutableState, false);
                ProfileSheetsKt.openInviteLink(context, mutableState2, mutableState3);
                return unitValue;
            default:
                // Lowers firstState's flag before sharing, as kind 3 does before copying.
                GroupInviteLinkScreenKt.setStateFlag(mutableState, false);
                GroupInviteLinkScreenKt.shareInviteLink(context, mutableState2, mutableState3);
                return unitValue;
        }
    }
}
