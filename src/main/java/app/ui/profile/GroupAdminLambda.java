/*
 * Restart callback that redraws one member row from a captured member, flag, action and
 * changed-flags value. It draws the add-admin row for switch 0 and the transfer row for any other
 * switch.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import app.api.GroupMember;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GroupAdminLambda implements Function2 {
    public final int $switch;
    public final GroupMember $member;
    public final boolean $isOwnAdmin;
    public final Function0 $onToggleAdmin;
    public final int $$changed;

    public GroupAdminLambda(GroupMember groupMember, boolean z, Function0 actionCallback, int i, int i2) {
        // i2 selects the row; i is passed to the row function as its changed flags without
        // adjustment.
        this.$switch = i2;
        this.$member = groupMember;
        this.$isOwnAdmin = z;
        this.$onToggleAdmin = actionCallback;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.$switch;
        // The cast and getClass on the next line throw unless the second argument is a non-null
        // Integer; its value is not read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Both rows receive the same action and flag, so the two cases differ only in which row
        // function draws them.
        Function0 actionCallback = this.$onToggleAdmin;
        switch (kind) {
            case 0:
                GroupAdminScreens.AddAdminMemberRow(this.$member, this.$isOwnAdmin, actionCallback, composer, this.$$changed);
                return UnitValue.INSTANCE;
            default:
                GroupEditScreenKt.transferMemberRow(this.$member, this.$isOwnAdmin, actionCallback, composer, this.$$changed);
                return UnitValue.INSTANCE;
        }
    }
}
