/*
 * Holds the arguments for one of two composables, the plans bottom sheet for kind 0 and a privacy
 * tab row for kind 1, and replays the call when invoked with a Composer. Each constructor fixes
 * the kind, and invoke casts the three Object slots back, so a slot filled with another type fails
 * only when drawn. The stored changed mask is passed on without modification.
 */
package app.ui.premium;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.settings.PrivacyScreenKt;

public final class SectionCall implements Function2 {
    public final int $$changed;
    public final Function0 $action;
    public final Object $currentAmount;
    public final Object $name;
    public final Object $onTransaction;
    public final boolean $selectedAmount;
    public final boolean $valueVoting;
    public final int kind;

    /**
     * kind 0: $currentAmount is the List, $onTransaction the kotlin.jvm.functions.Function1 and $name the second
     * kotlin.jvm.functions.Function0.
     */
    public SectionCall(List list, boolean z, boolean z2, Function0 action, Function1 valueCallback, Function0 action2, int i) {
        this.kind = 0;
        this.$currentAmount = list;
        this.$selectedAmount = z;
        this.$valueVoting = z2;
        this.$action = action;
        this.$onTransaction = valueCallback;
        this.$name = action2;
        this.$$changed = i;
    }

    /**
     * Kind 1 puts the two Strings in currentAmount and name and the ImageVector in onTransaction,
     * the same slots the default branch casts them back from.
     */
    public SectionCall(String str, String str2, ImageVector imageVector, boolean z, boolean z2, Function0 action, int i) {
        this.kind = 1;
        this.$currentAmount = str;
        this.$name = str2;
        this.$onTransaction = imageVector;
        this.$selectedAmount = z;
        this.$valueVoting = z2;
        this.$action = action;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        Composer composer;
        // Only kind 0 is matched, so the default branch serves kind 1 and any other value. Unlike
        // the restart callers that set bit 0, both branches pass the changed mask without setting
        // that bit.
        switch (this.kind) {
            case 0:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                PremiumScreenKt.plansBottomSheet((List) this.$currentAmount, this.$selectedAmount, this.$valueVoting, this.$action, (Function1) this.$onTransaction, (Function0) this.$name, composer, this.$$changed);
                return UnitValue.INSTANCE;
            default:
                composer = (Composer) value;
                ((Integer) value2).intValue();
                PrivacyScreenKt.ProfileDefaultTabWithFlags((String) this.$currentAmount, (String) this.$name, (ImageVector) this.$onTransaction, this.$selectedAmount, this.$valueVoting, this.$action, composer, this.$$changed);
                return UnitValue.INSTANCE;
        }
    }
}
