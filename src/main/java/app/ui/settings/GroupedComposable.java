/*
 * This lambda object draws the refresh row when classId is 0 and the refresh button for any other
 * classId, giving both the same enabled flag and click callback. classId comes from the last
 * constructor argument, not from a fixed constructor. Both branches ignore the second invoke
 * argument and recompute the flags from the captured value.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GroupedComposable implements Function2 {
    public final int classId;
    public final boolean $canRefresh;
    public final Function0 onClick;
    public final int $$changed;

    public GroupedComposable(boolean z, Function0 pVar, int i, int i2) {
        this.classId = i2;
        this.$canRefresh = z;
        this.onClick = pVar;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // $$changed is passed through updateChangedFlags with the forced bit, as the
                // screen lambdas do.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AboutAppScreenKt.RefreshRow(this.$canRefresh, this.onClick, composer, i);
                return Unit.INSTANCE;
            // Every classId other than 0 lands here, so a caller must pass exactly 0 to get the
            // row.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                AboutAppScreenKt.RefreshButton(this.$canRefresh, this.onClick, composer2, i2);
                return Unit.INSTANCE;
        }
    }
}
