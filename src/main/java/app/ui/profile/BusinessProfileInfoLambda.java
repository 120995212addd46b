/*
 * Restart callback that redraws the business profile info card from captured values when Compose
 * calls it with a Composer. It sets the lowest bit of the stored changed flags and passes them
 * through RecomposeScopeImplKt.updateChangedFlags. It then calls BusinessProfileInfoCard with the
 * business info, modifier, flag, tap action and default mask, and returns the Unit instance.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.api.BusinessPublicInfo;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BusinessProfileInfoLambda implements Function2 {
    public final int $switch;
    public final BusinessPublicInfo $businessInfo;
    public final Modifier $modifier;
    public final boolean $isOwnOwner;
    public final Function0 $onTap;
    public final int $$changed;
    public final int $$default;

    public BusinessProfileInfoLambda(BusinessPublicInfo businessPublicInfo, Modifier modifier, boolean z, Function0 actionCallback, int i, int i2, int i3) {
        // i3 selects the switch branch, but both branches make the same call with the same
        // arguments, so its value does not change what is drawn.
        this.$switch = i3;
        this.$businessInfo = businessPublicInfo;
        this.$modifier = modifier;
        this.$isOwnOwner = z;
        this.$onTap = actionCallback;
        // i is the changed flags that are adjusted on every invoke; i2 is the default mask, passed
        // through unchanged.
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$switch) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The cast of the second argument above throws unless it is a non-null Integer;
                // only the stored flags are used, with bit 0 forced on.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BusinessProfileInfoCardKt.BusinessProfileInfoCard(this.$businessInfo, this.$modifier, this.$isOwnOwner, this.$onTap, composer, iUpdateChangedFlags, this.$$default);
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BusinessProfileInfoCardKt.BusinessProfileInfoCard(this.$businessInfo, this.$modifier, this.$isOwnOwner, this.$onTap, composer2, iUpdateChangedFlags2, this.$$default);
                return UnitValue.INSTANCE;
        }
    }
}
