/*
 * Replays an icon, a label and a click action into one of seven icon row or menu item composables
 * when Compose calls it with a Composer. The two constructors differ only in argument order, icon
 * first or label first. Both take the kind from the caller, so either one can build any variant.
 * Only case 3 adjusts the changed flags before its call; every other case forwards them as
 * captured.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.core.UnitValue;
import app.ui.chat.IconButtonComposable;
import app.ui.contacts.ContactsScreenKt;
import app.ui.profile.GroupInfoScreenKt;
import app.ui.profile.GroupInviteLinkScreenKt;
import app.ui.profile.UserProfileScreenKt;
import app.ui.stories.AvatarStoryOrPhotoSheetKt;

/** Captures an ImageVector + label + action and forwards them, by kind,
 *  to one of several icon row composables. */
public final class IconComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Values 0 to 5 each pick one screen's row or menu item. Any other value, negative included,
     * falls to the generic icon button.
     */
    public final int kind;
    public final ImageVector icon;
    public final String label;
    public final kotlin.jvm.functions.Function0 action;
    public final int changed;

    public IconComposable(ImageVector icon, String label, kotlin.jvm.functions.Function0 action, int changed, int kind) {
        this.kind = kind;
        this.icon = icon;
        this.label = label;
        this.action = action;
        this.changed = changed;
    }

    public IconComposable(String label, ImageVector icon, kotlin.jvm.functions.Function0 action, int changed, int kind) {
        this.kind = kind;
        this.label = label;
        this.icon = icon;
        this.action = action;
        this.changed = changed;
    }

    /**
     * The second argument is unused. A first argument that is not a Composer throws
     * ClassCastException here, before any branch runs.
     */
    @Override public Object invoke(Object composer, Object flags) {
        Composer comp = (Composer) composer;
        switch (kind) {
            case 0: {
                StartCommunicationScreenKt.actionRow(icon, label, action, comp, changed);
                return UnitValue.INSTANCE;
            }
            case 1: {
                ContactsScreenKt.callContactsPlusMenuItem(icon, label, action, comp, changed);
                return UnitValue.INSTANCE;
            }
            case 2: {
                GroupInfoScreenKt.memberActionRowScoped(icon, label, action, comp, changed);
                return UnitValue.INSTANCE;
            }
            case 3: {
                // Sets bit 0 before passing the value through updateChangedFlags. For example, a
                // captured 0b100 becomes 0b101 first, and the updated result, not the raw capture,
                // goes to InviteActionRow.
                int cf = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                GroupInviteLinkScreenKt.InviteActionRow(icon, label, action, comp, cf);
                return UnitValue.INSTANCE;
            }
            case 4: {
                UserProfileScreenKt.showPeerOverflowMenuItem(icon, label, action, comp, changed);
                return UnitValue.INSTANCE;
            }
            case 5: {
                AvatarStoryOrPhotoSheetKt.AvatarSheetActionWithChangedFlags(icon, label, action, comp, changed);
                return UnitValue.INSTANCE;
            }
            default: {
                IconButtonComposable.showIconButton(icon, label, action, comp, changed);
                return UnitValue.INSTANCE;
            }
        }
    }
}
