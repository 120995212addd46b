/*
 * Chooses between asking for media read permission and loading the gallery, based on the flag
 * getFlag reads from permissionsGranted. When the flag is false it launches the captured
 * ActivityResultLauncher with the permission names for the running API level and returns. When it
 * is true it launches LoadGalleryAlbums in the captured scope with the photo, video, data, flag
 * and message states and the context, without waiting for it. Each invoke runs one pass on a fresh
 * copy from create.
 */
package app.ui.stories;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import android.content.Context;
import android.os.Build;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class PermissionRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * launch is given a String array, so the launcher must be registered for a contract whose
     * input is String[], such as requesting multiple permissions.
     */
    public final ActivityResultLauncher launcher;
    public final MutableState permissionsGranted;
    public final CoroutineScope scope;
    public final MutableState photoState;
    public final MutableState videoState;
    public final Context context;
    public final MutableState dataState;
    public final MutableState flagState;
    public final MutableState messageState;

    public PermissionRequestCoroutine(ActivityResultLauncher activityLauncher, MutableState permissionsGranted, CoroutineScope coroutineScope, MutableState photoState, MutableState videoState, Context context, MutableState dataState, MutableState flagState, MutableState messageState, Continuation continuation) {
        super(2, continuation);
        this.launcher = activityLauncher;
        this.permissionsGranted = permissionsGranted;
        this.scope = coroutineScope;
        this.photoState = photoState;
        this.videoState = videoState;
        this.context = context;
        this.dataState = dataState;
        this.flagState = flagState;
        this.messageState = messageState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new PermissionRequestCoroutine(this.launcher, this.permissionsGranted, this.scope, this.photoState, this.videoState, this.context, this.dataState, this.flagState, this.messageState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PermissionRequestCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutableState mutableState = this.permissionsGranted;
        if (!StoryCreatePickerKt.getFlag(mutableState)) {
            // From API level 33 the platform splits media reading into separate image and video
            // permissions, so both are requested; for example SDK_INT 34 asks for
            // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, while SDK_INT 30 asks only for
            // READ_EXTERNAL_STORAGE.
            String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            this.launcher.launch(permissions);
        } else {
            LoadGalleryAlbums loadGalleryAlbums = new LoadGalleryAlbums(this.photoState, this.videoState, this.context, this.dataState, this.flagState, this.messageState, null);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loadGalleryAlbums);
        }
        return UnitValue.INSTANCE;
    }
}
