/*
 * Restart callback that Compose can call with a Composer to redraw one of two screens, chosen by
 * which constructor built it. Both paths set the lowest bit of a stored flags int and pass it
 * through RecomposeScopeImplKt.updateChangedFlags. They then hand the captured client and two
 * actions on to the screen function and return the Unit instance.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.core.UnitValue;
import app.ui.business.BusinessSettingsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AdminScreenLambda implements Function2 {
    /**
     * The first constructor sets this to 0 and the second to 1; invoke treats any value other than
     * 0 as the business settings path.
     */
    public final int $switch;
    public final int $primaryInt;
    public final ApiClient $viewModel;
    public final Function0 $firstAction;
    public final Function0 $secondAction;
    public final int $secondaryInt;

    /**
     * For case 0, i goes to GroupAddAdminScreen as its first argument, and i2 is the flags value
     * that invoke adjusts before the call.
     */
    public AdminScreenLambda(int i, ApiClient apiClient, Function0 actionCallback, Function0 actionCallback2, int i2) {
        this.$switch = 0;
        this.$primaryInt = i;
        this.$viewModel = apiClient;
        this.$firstAction = actionCallback;
        this.$secondAction = actionCallback2;
        this.$secondaryInt = i2;
    }

    /**
     * For case 1 the roles of the two ints swap: i is the flags value that invoke adjusts, and i2
     * is passed unchanged as the last argument of BusinessSettingsScreen.
     */
    public AdminScreenLambda(ApiClient apiClient, Function0 actionCallback, Function0 actionCallback2, int i, int i2) {
        this.$switch = 1;
        this.$viewModel = apiClient;
        this.$firstAction = actionCallback;
        this.$secondAction = actionCallback2;
        this.$primaryInt = i;
        this.$secondaryInt = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.$switch;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The cast of the second argument above throws unless it is a non-null Integer; its value
        // is never used.
        switch (kind) {
            case 0:
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$secondaryInt | 1);
                GroupAdminScreens.GroupAddAdminScreen(this.$primaryInt, this.$viewModel, this.$firstAction, this.$secondAction, composer, iUpdateChangedFlags);
                return UnitValue.INSTANCE;
            default:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$primaryInt | 1);
                BusinessSettingsKt.BusinessSettingsScreen(this.$viewModel, this.$firstAction, this.$secondAction, composer, iUpdateChangedFlags2, this.$secondaryInt);
                return UnitValue.INSTANCE;
        }
    }
}
