/*
 * Restart callback that redraws the status badge from a captured string, long, flag and
 * changed-flags value, passing along the Composer it is called with and returning the Unit
 * instance.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class ProfileItemLambda implements Function2 {
    public final String $accentColor;
    public final long $isOwnAdmin;
    public final boolean $isOwnOwner;
    public final int $$changed;

    public ProfileItemLambda(String str, long j, boolean z, int i) {
        this.$accentColor = str;
        this.$isOwnAdmin = j;
        this.$isOwnOwner = z;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The cast above throws unless the second argument is a non-null Integer; its value is not
        // used, and $$changed goes on as stored.
        BusinessProfileInfoCardKt.showStatusBadge(this.$accentColor, this.$isOwnAdmin, this.$isOwnOwner, (Composer) obj, this.$$changed);
        return UnitValue.INSTANCE;
    }
}
