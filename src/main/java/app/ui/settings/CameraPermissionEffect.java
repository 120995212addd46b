package app.ui.settings;

import androidx.compose.runtime.MutableState;

import app.activity.ActivityLauncher;
import app.ui.chat.LoginQrPayload;

/**
 * Effect body that requests camera permission when it is not yet granted and no QR payload was
 * supplied. The body never suspends.
 */
public final class CameraPermissionEffect extends I2.j implements P2.e_2 {
    public final LoginQrPayload qrPayload;
    public final ActivityLauncher permissionLauncher;
    public final MutableState cameraPermissionGranted;

    public CameraPermissionEffect(LoginQrPayload qrPayload, ActivityLauncher permissionLauncher, MutableState cameraPermissionGranted, G2.d_2 continuation) {
        super(2, continuation);
        this.qrPayload = qrPayload;
        this.permissionLauncher = permissionLauncher;
        this.cameraPermissionGranted = cameraPermissionGranted;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new CameraPermissionEffect(this.qrPayload, this.permissionLauncher, this.cameraPermissionGranted, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is discarded and Unit is returned. This holds only while the
        // body never suspends.
        CameraPermissionEffect cameraPermissionEffect = (CameraPermissionEffect) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unitValue = C2.B_2.a;
        cameraPermissionEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Both conditions are required. With a payload present, or permission already granted,
        // nothing is launched.
        if (!((Boolean) this.cameraPermissionGranted.getValue()).booleanValue() && this.qrPayload == null) {
            this.permissionLauncher.launch("android.permission.CAMERA");
        }
        return C2.B_2.a;
    }
}
