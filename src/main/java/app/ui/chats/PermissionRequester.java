/*
 * A click action that fires a captured ActivityResultLauncher with an input chosen by kind. Most
 * kinds launch a new PermissionRequest whose result is the Granted singleton. Kinds 2 and 3 launch
 * the READ_CONTACTS permission string, and kind 9 launches a permission array that depends on the
 * running Android version. Any other kind launches the value from
 * AttachGallerySheetKt.getStoragePermission. The raw launcher type accepts any input at compile
 * time, so the caller must pair each kind with a launcher whose contract takes that input.
 */
package app.ui.chats;

import android.os.Build;

import app.core.UnitValue;
import app.ui.chat.AttachGallerySheetKt;
import app.ui.stories.StoryEditorScreenKt;

/** Captures one ActivityLauncher and launches the request chosen by kind. */
public final class PermissionRequester implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Raw type: it is launched with a PermissionRequest, a String or a String array, depending on
     * kind.
     */
    public final androidx.activity.result.ActivityResultLauncher launcher;

    public PermissionRequester(androidx.activity.result.ActivityResultLauncher launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override public Object invoke() {
        // Read once per call and shared by every branch that builds a request object.
        media.Granted granted = media.Granted.INSTANCE;
        UnitValue u = UnitValue.INSTANCE;
        switch (kind) {
            case 0: {
                // A fresh request object is built on each invoke, so no request instance is shared
                // between launches.
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 1: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 2: {
                // Kinds 2 and 3 launch identical input.
                launcher.launch("android.permission.READ_CONTACTS");
                return u;
            }
            case 3: {
                launcher.launch("android.permission.READ_CONTACTS");
                return u;
            }
            case 4: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 5: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 6: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 7: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 8: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 9: { // SDK_INT gated
                // On API level 33 and up it asks for the separate image and video media
                // permissions, two entries. Older versions get the single external storage
                // permission.
                String[] perms = (android.os.Build.VERSION.SDK_INT >= 33)
                        ? new String[]{
                                "android.permission.READ_MEDIA_IMAGES",
                                "android.permission.READ_MEDIA_VIDEO"}
                        : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                launcher.launch(perms);
                return u;
            }
            case 10: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 11: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 12: {
                float sp = StoryEditorScreenKt.paddingLarge;
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            case 13: {
                requests.PermissionRequest r = new requests.PermissionRequest();
                r.result = granted;
                launcher.launch(r);
                return u;
            }
            default: {
                // Reached by kind 14 and above and by negative kinds. The permission value is
                // fetched again on each invoke.
                launcher.launch(AttachGallerySheetKt.getStoragePermission());
                return u;
            }
        }
    }
}
