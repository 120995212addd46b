/*
 * Composable content lambda that draws a header icon button. It forwards its icon, click action
 * and $$changed to one of three composables chosen by $r8$classId: the chats header icon, the
 * contacts header icon, or the profile sheet round button.
 */
package app.ui.chats;

import app.ui.contacts.ContactsScreenKt;
import app.ui.profile.ProfileSheetsKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.core.UnitValue;

public final class ContentLambda implements Function2 {
    public final int $r8$classId;
    public final int $$changed;
    public final Function0 $content;
    public final ImageVector $icon;

    /**
     * The id is the last argument and $$changed is the third. Swapping them would pick a different
     * target.
     */
    public ContentLambda(ImageVector imageVector, Function0 function0, int i, int i2) {
        this.$r8$classId = i2;
        this.$icon = imageVector;
        this.$content = function0;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        // The Integer argument is only checked for null; its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        Function0 function0 = this.$content;
        ImageVector imageVector = this.$icon;
        switch (i) {
            case 0:
                int i3 = this.$$changed;
                ChatsScreenKt.headerIcon(imageVector, function0, composer, i3);
                return UnitValue.INSTANCE;
            case 1:
                int i4 = this.$$changed;
                ContactsScreenKt.callContactsHeaderIcon(imageVector, function0, composer, i4);
                return UnitValue.INSTANCE;
            // Any id other than 0 or 1 reaches the profile sheet button.
            default:
                int i5 = this.$$changed;
                ProfileSheetsKt.roundHeaderButtonScoped(imageVector, function0, composer, i5);
                return UnitValue.INSTANCE;
        }
    }
}
