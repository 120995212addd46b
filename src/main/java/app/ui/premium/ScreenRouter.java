/*
 * Routes a stored call to one of eight composables chosen by kind: a premium feature row, a frame
 * tab, a group member row, an invite QR dialog, legal consent text, a pinned message, the emoji
 * picker or the poll voters sheet. The three untyped slots hold whatever each target needs. Each
 * constructor fixes the kind and which slot receives which value, and invoke casts the slots back
 * according to kind. A slot of the wrong type throws ClassCastException when invoke runs, not at
 * construction, so a constructor and its case must agree.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.GroupMember;
import app.chat.ChatPoll2;
import app.chat.PinnedChatMessage;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.auth.AuthScreenKt;
import app.ui.chat.EmojiPickerKt;
import app.ui.chat.PinnedMessageBarKt;
import app.ui.chat.PollVotersKt;
import app.ui.profile.AvatarFramesShopKt;
import app.ui.profile.GroupInfoScreenKt;
import app.ui.profile.GroupInviteLinkScreenKt;

public final class ScreenRouter implements Function2 {
    public final Object $active;
    public final int $changedFlags;
    public final int $defaultFlags;
    public final Object $selected;
    public final Object $target;
    public final boolean $visible;
    public final int kind;

    /**
     * Among these constructors, kinds 0 and 6 can only be built here, because their slot types fit
     * no typed constructor. Kind 0 needs an ImageVector and two Strings, and kind 6 needs a
     * Function1, a Function0 and a Modifier.
     */
    public ScreenRouter(Object active, Object target, Object selected, boolean visible, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.$active = active;
        this.$target = target;
        this.$selected = selected;
        this.$visible = visible;
        this.$changedFlags = changedFlags;
        this.$defaultFlags = defaultFlags;
    }

    /**
     * Puts callbacks in target and selected. This matches the kinds that cast those fields to
     * kotlin.jvm.functions.Function0, such as 2 and 5.
     */
    public ScreenRouter(Object active, boolean visible, Function0 target, Function0 selected, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.$active = active;
        this.$visible = visible;
        this.$target = target;
        this.$selected = selected;
        this.$changedFlags = changedFlags;
        this.$defaultFlags = defaultFlags;
    }

    /**
     * Fixed to kind 4: the String goes to target and the two callbacks go to active and selected,
     * in the order that case reads them back.
     */
    public ScreenRouter(String target, Function0 active, Function0 selected, boolean visible, int changedFlags, int defaultFlags) {
        this.kind = 4;
        this.$target = target;
        this.$active = active;
        this.$selected = selected;
        this.$visible = visible;
        this.$changedFlags = changedFlags;
        this.$defaultFlags = defaultFlags;
    }

    /**
     * Fixed to kind 3; here active holds the callback, while target and selected hold the two
     * Strings for the QR dialog.
     */
    public ScreenRouter(String target, String selected, boolean visible, Function0 active, int changedFlags, int defaultFlags) {
        this.kind = 3;
        this.$target = target;
        this.$selected = selected;
        this.$visible = visible;
        this.$active = active;
        this.$changedFlags = changedFlags;
        this.$defaultFlags = defaultFlags;
    }

    /**
     * Fixed to kind 1, with the Modifier kept in the selected slot.
     */
    public ScreenRouter(String target, boolean visible, Function0 active, Modifier selected, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.$target = target;
        this.$visible = visible;
        this.$active = active;
        this.$selected = selected;
        this.$changedFlags = changedFlags;
        this.$defaultFlags = defaultFlags;
    }

    /**
     * Fixed to kind 7, which the switch reaches through default. changedFlags is an ordinary
     * argument of the voters sheet here, and defaultFlags serves as its changed mask.
     */
    public ScreenRouter(ChatPoll2 active, int changedFlags, boolean visible, Function0 target, Function0 selected, int defaultFlags) {
        this.kind = 7;
        this.$active = active;
        this.$changedFlags = changedFlags;
        this.$visible = visible;
        this.$target = target;
        this.$selected = selected;
        this.$defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        Composer composer;
        // Kinds 3, 6 and 7 set bit 0 of a mask and pass it through updateChangedFlags before
        // calling, as a restart does. The other kinds pass both masks through unchanged.
        switch (this.kind) {
            case 0:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                PremiumScreenKt.featureRow((ImageVector) this.$active, (String) this.$target, (String) this.$selected, this.$visible, composer, this.$changedFlags, this.$defaultFlags);
                return UnitValue.INSTANCE;
            case 1:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                AvatarFramesShopKt.frameTab((String) this.$target, this.$visible, (Function0) this.$active, (Modifier) this.$selected, composer, this.$changedFlags, this.$defaultFlags);
                return UnitValue.INSTANCE;
            case 2:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                GroupInfoScreenKt.memberRowScoped((GroupMember) this.$active, this.$visible, (Function0) this.$target, (Function0) this.$selected, composer, this.$changedFlags, this.$defaultFlags);
                return UnitValue.INSTANCE;
            case 3:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                GroupInviteLinkScreenKt.InviteQrDialog((String) this.$target, (String) this.$selected, this.$visible, (Function0) this.$active, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changedFlags | 1), this.$defaultFlags);
                return UnitValue.INSTANCE;
            case 4:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                AuthScreenKt.AuthLegalConsentText2((String) this.$target, (Function0) this.$active, (Function0) this.$selected, this.$visible, composer, this.$changedFlags, this.$defaultFlags);
                return UnitValue.INSTANCE;
            case 5:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                PinnedMessageBarKt.showPinnedMessage((PinnedChatMessage) this.$active, this.$visible, (Function0) this.$target, (Function0) this.$selected, composer, this.$changedFlags, this.$defaultFlags);
                return UnitValue.INSTANCE;
            case 6:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                EmojiPickerKt.EmojiPickerPanel((Function1) this.$active, (Function0) this.$target, (Modifier) this.$selected, this.$visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changedFlags | 1), this.$defaultFlags);
                return UnitValue.INSTANCE;
            // Any kind outside 0 to 6 lands here, so any other kind value becomes a poll voters
            // call and fails on the cast of active unless active holds a ChatPoll2.
            default:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                PollVotersKt.PollVotersSheet((ChatPoll2) this.$active, this.$changedFlags, this.$visible, (Function0) this.$target, (Function0) this.$selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.$defaultFlags | 1));
                return UnitValue.INSTANCE;
        }
    }
}
