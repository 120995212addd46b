package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.ui.chat.LoginQrPayload;

/**
 * Effect that passes a scanned login QR payload and its states to processScannedQr. The body never
 * suspends.
 */
public final class ProfileSyncEffect extends I2.j implements P2.e_2 {
    public final LoginQrPayload qrPayload;
    public final a3.C_2 scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final Context context;
    public final ApiClient apiClient;
    public final MutableIntState intState;

    public ProfileSyncEffect(LoginQrPayload qrPayload, a3.C_2 scope, MutableState firstState, MutableState secondState, MutableState thirdState, Context context, ApiClient apiClient, MutableIntState intState, G2.d_2 continuation) {
        super(2, continuation);
        this.qrPayload = qrPayload;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.context = context;
        this.apiClient = apiClient;
        this.intState = intState;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ProfileSyncEffect(this.qrPayload, this.scope, this.firstState, this.secondState, this.thirdState, this.context, this.apiClient, this.intState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Returns invokeSuspend's result directly. With no suspension point, that result is always
        // Unit.
        return ((ProfileSyncEffect) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        C2.B_2 unitValue = C2.B_2.a;
        LoginQrPayload loginQrPayload = this.qrPayload;
        // A null payload ends the effect at once, and no state is touched.
        if (loginQrPayload == null) {
            return unitValue;
        }
        // Receives the outer scope along with the three states, the int state and the payload.
        LoginQrScanScreenKt.processScannedQr(this.scope, this.firstState, this.secondState, this.thirdState, this.context, this.apiClient, this.intState, loginQrPayload);
        return unitValue;
    }
}
