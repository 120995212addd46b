/*
 * Coroutine body that sends the held editable profile, the image bytes and the file name from the
 * two states to ApiClient.updateProfile, with an upload name chosen from the file name, and
 * returns that call's result.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.api.ApiClient;
import app.api.TwintyEditableProfile;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UploadAvatarCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final TwintyEditableProfile session;
    public final MutableState avatarBytes;
    public final MutableState fileName;

    /**
     * Both states are read only when the body runs, so the upload uses their values at that
     * moment, not at construction.
     */
    public UploadAvatarCoroutine2(ApiClient apiClient, TwintyEditableProfile editableProfile, MutableState state, MutableState state2, Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.session = editableProfile;
        this.avatarBytes = state;
        this.fileName = state2;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new UploadAvatarCoroutine2(this.repository, this.session, this.avatarBytes, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((UploadAvatarCoroutine2) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // The bytes state is cast to byte[], and a null value passes the cast unchanged.
        byte[] bArr = (byte[]) this.avatarBytes.getValue();
        State state = this.fileName;
        // Example: photo.PNG gives avatar.jpg because the check is case-sensitive, while image/png
        // gives avatar.png; a null name fails in contains.
        String str = (String) state.getValue();
        // The upload name is avatar.png when kotlin.text.StringsKt.contains holds for the file name with "png" and false;
        // otherwise it is avatar.jpg. fileName is read a second time for this check.
        return this.repository.updateProfile(this.session, bArr, str, StringsKt.contains((String) state.getValue(), "png", false) ? "avatar.png" : "avatar.jpg");
    }
}
