/*
 * Menu action that closes the attachment menu and then opens a system picker. Class id 0 asks for
 * images and videos through a visual media picker request; any other id launches with a single
 * wildcard mime type. The launcher passed in must take the input type of the branch chosen.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

public final class PickerLaunchAction implements kotlin.jvm.functions.Function0 {
    public final int $r$classId;
    public final androidx.activity.compose.ManagedActivityResultLauncher $launcher;
    public final MutableState $menuVisible;

    public PickerLaunchAction(androidx.activity.compose.ManagedActivityResultLauncher launcher, MutableState menuVisible, int classId) {
        this.$r$classId = classId;
        this.$launcher = launcher;
        this.$menuVisible = menuVisible;
    }

    @Override
    public final Object invoke() {
        switch (this.$r$classId) {
            case 0: {
                // The menu flag is cleared first in both branches, before the launcher is called.
                this.$menuVisible.setValue(Boolean.FALSE);
                androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo mediaType = androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
                androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest();
                request.a = mediaType;
                this.$launcher.launch(request);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                this.$menuVisible.setValue(Boolean.FALSE);
                String[] mimeTypes = {"*/*"};
                this.$launcher.launch(mimeTypes);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
