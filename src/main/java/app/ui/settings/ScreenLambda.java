/*
 * This lambda object re-enters one of two screens with the arguments it captured. classId 0 or 1
 * calls the devices screen, and any other value calls the login QR scan screen. Both screens get
 * the API client, a login QR payload, two callbacks, recomputed changed flags and the captured
 * defaults mask. The first constructor takes classId as its last argument, and the second always
 * sets 2.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.ui.chat.LoginQrPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public final int $$changed;
    /**
     * The defaults mask is passed on unchanged, so parameters that used defaults on the first call
     * still use them when the screen is re-entered.
     */
    public final int $$default;
    public final int classId;
    public final ApiClient api;
    public final Function0 onBack;
    public final LoginQrPayload payload;
    public final Function0 onDone;

    public ScreenLambda(ApiClient apiClient, Function0 actionCallback, LoginQrPayload loginQrPayload, Function0 actionCallback2, int i, int i2, int i3) {
        this.classId = i3;
        this.api = apiClient;
        this.onBack = actionCallback;
        this.payload = loginQrPayload;
        this.onDone = actionCallback2;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * Takes the payload before the back callback and always selects the scan screen.
     */
    public ScreenLambda(ApiClient apiClient, LoginQrPayload loginQrPayload, Function0 actionCallback, Function0 actionCallback2, int i, int i2) {
        this.classId = 2;
        this.api = apiClient;
        this.payload = loginQrPayload;
        this.onBack = actionCallback;
        this.onDone = actionCallback2;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int updateChangedFlags;
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets the forced bit before recomputing the flags, so the re-entered screen is
                // not skipped.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                DevicesScreenKt.DevicesScreen(this.api, this.onBack, this.payload, this.onDone, composer, updateChangedFlags, this.$$default);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                DevicesScreenKt.DevicesScreen(this.api, this.onBack, this.payload, this.onDone, composer2, updateChangedFlags, this.$$default);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The scan screen takes the payload before onBack, unlike DevicesScreen.
                LoginQrScanScreenKt.LoginQrScanScreen(this.api, this.payload, this.onBack, this.onDone, composer3, updateChangedFlags, this.$$default);
                return Unit.INSTANCE;
        }
    }
}
