/*
 * Captures the arguments of one AccountSwitcherKt.AccountSwitcherSheet call so Compose can run
 * that call again as a two-argument function that takes a Composer and an Integer. On each invoke
 * it ignores the Integer, derives new flags from the saved endIndex and replays the call with
 * every saved value. Both variant branches make the identical call.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.api.TwintySwitcherUser;

public final class AccountSwitcherSheetLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final boolean visible;
    public final ApiClient repository;
    public final TwintySwitcherUser settings;
    public final kotlin.jvm.functions.Function0 onEdit;
    public final kotlin.jvm.functions.Function1 onSelected;
    public final kotlin.jvm.functions.Function0 onCancel;
    /**
     * Changed flags saved from the original call. Invoke ORs 1 into them and passes the result
     * through updateChangedFlags before re-calling the sheet.
     */
    public final int endIndex;
    /**
     * Passed unchanged as the last argument of AccountSwitcherSheet.
     */
    public final int selected;

    public AccountSwitcherSheetLambda(boolean visible, ApiClient repository, TwintySwitcherUser settings, kotlin.jvm.functions.Function0 onEdit, kotlin.jvm.functions.Function1 onSelected, kotlin.jvm.functions.Function0 onCancel, int endIndex, int selected, int variant) {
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
                int startRestartGroup = RecomposeScopeImplKt.updateChangedFlags(this.endIndex | 1);
                AccountSwitcherKt.AccountSwitcherSheet(this.visible, this.repository, this.settings, this.onEdit, this.onSelected, this.onCancel, composer, startRestartGroup, this.selected);
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int startRestartGroup2 = RecomposeScopeImplKt.updateChangedFlags(this.endIndex | 1);
                AccountSwitcherKt.AccountSwitcherSheet(this.visible, this.repository, this.settings, this.onEdit, this.onSelected, this.onCancel, composer2, startRestartGroup2, this.selected);
                return kotlin.Unit.INSTANCE;
        }
    }
}
