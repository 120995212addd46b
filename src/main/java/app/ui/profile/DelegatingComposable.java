/*
 * Restart callback that redraws one of three small composables from stored arguments when Compose
 * calls it with a Composer. $switch picks the target: 0 for the business hours row, 1 for the
 * primary button, and any other value for the sticker pack tab icon. The two Object fields hold
 * whatever each target needs and are cast on use. The two flags, $$changed and $$default, are
 * passed through as stored.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import app.api.ProfileInfoValue;
import app.core.UnitValue;
import app.ui.chat.StickerUiKt;
import app.ui.update.AppUpdateHostKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DelegatingComposable implements Function2 {
    public final int $switch;
    /**
     * Holds a String for cases 0 and 1 and a Function0 for the default case.
     */
    public final Object $primaryArg;
    public final Object $secondaryArg;
    public final boolean $firstFlag;
    public final boolean $secondFlag;
    public final int $$changed;
    public final int $$default;

    /**
     * Always builds switch 2. The flag comes first here, and the action and kotlin.jvm.functions.Function2 land in
     * $primaryArg and $secondaryArg.
     */
    public DelegatingComposable(boolean z, Function0 actionCallback, boolean z2, Function2 function2, int i, int i2) {
        this.$switch = 2;
        this.$firstFlag = z;
        this.$primaryArg = actionCallback;
        this.$secondFlag = z2;
        this.$secondaryArg = function2;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * i3 must match the argument types: $secondaryArg is cast to ProfileInfoValue for 0 and to
     * kotlin.jvm.functions.Function0 for 1, and a mismatch throws ClassCastException on invoke.
     */
    public DelegatingComposable(String str, Object obj, boolean z, boolean z2, int i, int i2, int i3) {
        this.$switch = i3;
        this.$primaryArg = str;
        this.$secondaryArg = obj;
        this.$firstFlag = z;
        this.$secondFlag = z2;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // $$changed reaches each target exactly as stored; no updateChangedFlags adjustment is
        // made on any branch.
        switch (this.$switch) {
            case 0:
                // The cast and getClass on the next line throw unless the second argument is a
                // non-null Integer; its value is otherwise unused.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = this.$$default;
                BusinessProfileInfoCardKt.showBusinessHoursRow((String) this.$primaryArg, (ProfileInfoValue) this.$secondaryArg, this.$firstFlag, this.$secondFlag, composer, this.$$changed, i);
                return UnitValue.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = this.$$default;
                AppUpdateHostKt.PrimaryButton((String) this.$primaryArg, (Function0) this.$secondaryArg, this.$firstFlag, this.$secondFlag, composer2, this.$$changed, i2);
                return UnitValue.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i3 = this.$$default;
                // Argument order differs from the other cases: the first flag leads, then the
                // action from $primaryArg, the second flag and the function from $secondaryArg.
                StickerUiKt.showPackTabIcon(this.$firstFlag, (Function0) this.$primaryArg, this.$secondFlag, (Function2) this.$secondaryArg, composer3, this.$$changed, i3);
                return UnitValue.INSTANCE;
        }
    }
}
