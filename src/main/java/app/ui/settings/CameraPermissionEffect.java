/*
 * Asks for the camera permission when it has not been granted and no login QR payload is present.
 * create copies the three captured values into a fresh instance bound to the given continuation,
 * and invoke runs that copy's invokeSuspend once with Unit. The body has no suspension point, so
 * it completes within that single call.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableState;

import androidx.activity.result.ActivityResultLauncher;
import app.ui.chat.LoginQrPayload;

public final class CameraPermissionEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LoginQrPayload qrPayload;
    public final ActivityResultLauncher permissionLauncher;
    public final MutableState cameraPermissionGranted;

    public CameraPermissionEffect(LoginQrPayload qrPayload, ActivityResultLauncher permissionLauncher, MutableState cameraPermissionGranted, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.qrPayload = qrPayload;
        this.permissionLauncher = permissionLauncher;
        this.cameraPermissionGranted = cameraPermissionGranted;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CameraPermissionEffect(this.qrPayload, this.permissionLauncher, this.cameraPermissionGranted, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value from invokeSuspend is discarded and Unit is returned in every case. This is
        // correct only because the body never returns the suspended marker.
        CameraPermissionEffect cameraPermissionEffect = (CameraPermissionEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        cameraPermissionEffect.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before the permission state is read.
        kotlin.ResultKt.throwOnFailure(obj);
        // Both conditions must hold: the state must be false and the payload must be null. If
        // either the permission is already granted or a payload is already present, the launcher
        // is not started and no system prompt appears.
        if (!((Boolean) this.cameraPermissionGranted.getValue()).booleanValue() && this.qrPayload == null) {
            this.permissionLauncher.launch("android.permission.CAMERA");
        }
        return kotlin.Unit.INSTANCE;
    }
}
