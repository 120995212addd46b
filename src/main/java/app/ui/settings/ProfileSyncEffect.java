/*
 * Once a login QR payload is present, hands it to processScannedQr together with the captured
 * scope, three mutable states, context, API client and int state. create builds a copy bound to a
 * new continuation. invoke runs that copy's invokeSuspend with Unit and returns its result
 * directly, unlike the camera effect, which discards it. The body has no suspension point, so it
 * returns Unit as soon as processScannedQr returns.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.ui.chat.LoginQrPayload;

public final class ProfileSyncEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LoginQrPayload qrPayload;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final Context context;
    public final ApiClient apiClient;
    public final MutableIntState intState;

    public ProfileSyncEffect(LoginQrPayload qrPayload, kotlinx.coroutines.CoroutineScope scope, MutableState firstState, MutableState secondState, MutableState thirdState, Context context, ApiClient apiClient, MutableIntState intState, kotlin.coroutines.Continuation continuation) {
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
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // All eight captured values are copied into the new instance. A field added to the class
        // has to be added here and in the constructor, or the copy that actually runs will not
        // have it.
        return new ProfileSyncEffect(this.qrPayload, this.scope, this.firstState, this.secondState, this.thirdState, this.context, this.apiClient, this.intState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProfileSyncEffect) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before the payload is examined.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        LoginQrPayload loginQrPayload = this.qrPayload;
        // With a null payload the body returns at once, and nothing is passed to processScannedQr.
        if (loginQrPayload == null) {
            return unitValue;
        }
        LoginQrScanScreenKt.processScannedQr(this.scope, this.firstState, this.secondState, this.thirdState, this.context, this.apiClient, this.intState, loginQrPayload);
        return unitValue;
    }
}
