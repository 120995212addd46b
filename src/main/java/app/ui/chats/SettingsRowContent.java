/*
 * One Function2 wrapper for four row composables, picked by constructor. Kind 0 renders
 * ChatsScreenKt.filterChip, kind 1 AvatarBubbleKt.SettingsSwitchRow, kind 2
 * ContactsScreenKt.callContactRow, and any other kind AccountSwitcherKt.accountRow. The fields
 * payload, extra and handler are typed Object and hold different values per kind, and each branch
 * of invoke casts them back to what it expects. Only kind 1 adjusts the changed mask; the other
 * branches pass changed and defaults as stored.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.TwintySwitcherUser;
import app.chat.MessengerContact;
import app.ui.components.AvatarBubbleKt;
import app.ui.contacts.ContactsScreenKt;
import app.ui.profile.AccountSwitcherKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsRowContent implements Function2 {
    /**
     * The four constructors set kind to 0 to 3. invoke treats every value other than 0, 1 and 2 as
     * the account row.
     */
    public final int kind;
    public final String text;
    /**
     * payload holds an Integer count for kind 0, an ImageVector for 1, a MessengerContact for 2
     * and a TwintySwitcherUser for 3.
     */
    public final Object payload;
    /**
     * extra holds onClick for kinds 0, 2 and 3, and the subtitle String for kind 1.
     */
    public final Object extra;
    public final boolean enabled;
    /**
     * handler holds onLongClick for kinds 0 and 2, the onToggle Function1 for kind 1, and the
     * subtitle String for kind 3. If it held any other type, the cast in invoke would throw
     * ClassCastException.
     */
    public final Object handler;
    public final int changed;
    public final int defaults;

    public SettingsRowContent(String text, ImageVector vector, String subtitle, boolean enabled, Function1 onToggle,
            int changed, int defaults) {
        kind = 1;
        this.text = text;
        payload = vector;
        extra = subtitle;
        this.enabled = enabled;
        handler = onToggle;
        this.changed = changed;
        this.defaults = defaults;
    }

    public SettingsRowContent(String text, boolean enabled, Integer count, Function0 onClick, Function0 onLongClick,
            int changed, int defaults) {
        kind = 0;
        this.text = text;
        this.enabled = enabled;
        payload = count;
        extra = onClick;
        handler = onLongClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    public SettingsRowContent(MessengerContact contact, boolean enabled, String text, Function0 onClick,
            Function0 onLongClick, int changed, int defaults) {
        kind = 2;
        payload = contact;
        this.enabled = enabled;
        this.text = text;
        extra = onClick;
        handler = onLongClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * This constructor puts the subtitle in handler and onClick in extra. That is the reverse of
     * the switch-row constructor, which stores the subtitle in extra and the callback in handler.
     */
    public SettingsRowContent(TwintySwitcherUser user, String text, String subtitle, boolean enabled, Function0 onClick,
            int changed, int defaults) {
        kind = 3;
        payload = user;
        this.text = text;
        handler = subtitle;
        this.enabled = enabled;
        extra = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int changed = this.changed;
                    int defaults = this.defaults;
                    // Casting payload to Integer accepts null, so a null count reaches filterChip
                    // as null.
                    ChatsScreenKt.filterChip(text, enabled, (Integer) payload, (Function0) extra, (Function0) handler,
                            composer, changed, defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // Only this branch sets bit 0 and converts the mask, so a stored changed of 0
                    // becomes updateChangedFlags(1). defaults still passes as stored.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    AvatarBubbleKt.SettingsSwitchRow(text, (ImageVector) payload, (String) extra, enabled,
                            (Function1) handler, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int changed = this.changed;
                    int defaults = this.defaults;
                    ContactsScreenKt.callContactRow((MessengerContact) payload, enabled, text, (Function0) extra,
                            (Function0) handler, composer, changed, defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int changed = this.changed;
                    int defaults = this.defaults;
                    AccountSwitcherKt.accountRow((TwintySwitcherUser) payload, text, (String) handler, enabled,
                            (Function0) extra, composer, changed, defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}
