package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.api.SwitcherUser;

/**
 * Every variant makes the same AccountSwitcherSheet call with the same fields.
 */
public final class AccountSwitcherSheetLambda implements P2.e_2 {
    public final int variant;
    public final boolean visible;
    public final ApiClient repository;
    public final SwitcherUser settings;
    public final P2.a_2 onEdit;
    public final P2.c_2 onSelected;
    public final P2.a_2 onCancel;
    public final int endIndex;
    public final int selected;

    public AccountSwitcherSheetLambda(boolean visible, ApiClient repository, SwitcherUser settings, P2.a_2 onEdit, P2.c_2 onSelected, P2.a_2 onCancel, int endIndex, int selected, int variant) {
        this.variant = variant;
        this.visible = visible;
        this.repository = repository;
        this.settings = settings;
        this.onEdit = onEdit;
        this.onSelected = onSelected;
        this.onCancel = onCancel;
        this.endIndex = endIndex;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The low bit is set on the stored flags before they are passed on. selected is
                // passed after the flags, not before the composer.
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.endIndex | 1);
                AccountSwitcherKt.AccountSwitcherSheet(this.visible, this.repository, this.settings, this.onEdit, this.onSelected, this.onCancel, composer, startRestartGroup, this.selected);
                return C2.B_2.a;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int startRestartGroup2 = RecomposeScopeImplKt.updateChangedFlags(this.endIndex | 1);
                AccountSwitcherKt.AccountSwitcherSheet(this.visible, this.repository, this.settings, this.onEdit, this.onSelected, this.onCancel, composer2, startRestartGroup2, this.selected);
                return C2.B_2.a;
        }
    }
}
