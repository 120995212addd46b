/*
 * This lambda object calls one of three screens, and each takes the API client and a back
 * callback. classId 0 calls the blocked users screen, 1 the privacy screen, and any other value
 * the promo code screen. classId is the last constructor argument. The composer cast and the read
 * of the second argument happen once, before the switch.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRouter implements Function2 {
    public final int classId;
    public final ApiClient api;
    public final Function0 onBack;
    public final int $$changed;

    public ScreenRouter(ApiClient lVar, Function0 pVar, int i, int i2) {
        this.classId = i2;
        this.api = lVar;
        this.onBack = pVar;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.classId) {
            case 0:
                // The forced bit is set before the flags are recomputed, so the screen is
                // recomposed rather than skipped.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BlockedUsersScreenKt.BlockedUsersScreen(this.api, this.onBack, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PrivacyScreenKt.PrivacyScreen(this.api, this.onBack, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Reached for every classId other than 0 and 1.
            default:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PromoCodeScreenKt.PromoCodeScreen(this.api, this.onBack, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
