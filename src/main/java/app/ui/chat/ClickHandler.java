package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

/**
 * Closes the menu and starts either a gallery save or a share of the photo.
 */
public final class ClickHandler implements P2.a_2 {
    public final int branch;
    public final a3.C_2 scope;
    public final MutableState flagState;
    public final MutableState isRunning;
    public final Context context;
    public final PhotoViewerItem photo;

    public ClickHandler(a3.C_2 coroutineScope, MutableState flagState, MutableState isRunning, Context androidContext, PhotoViewerItem photoViewerItem, int n) {
        this.branch = n;
        this.scope = coroutineScope;
        this.flagState = flagState;
        this.isRunning = isRunning;
        this.context = androidContext;
        this.photo = photoViewerItem;
    }

    @Override
    public final Object invoke() {
        // Branch 0 saves to the gallery. Any other value shares the link.
        if (this.branch != 0) {
            C2.o_2 track = PhotoViewerKt.track;
            this.flagState.setValue(Boolean.FALSE);
            // The menu closes either way. isRunning is set before the launch, so repeated taps
            // start at most one job.
            if (!(Boolean) this.isRunning.getValue()) {
                this.isRunning.setValue(Boolean.TRUE);
                a3.E_2.t(this.scope, null, null, new ShareLinkCoroutine(this.context, this.photo, this.isRunning, null), 3);
            }
            return C2.B_2.a;
        }
        C2.o_2 track = PhotoViewerKt.track;
        this.flagState.setValue(Boolean.FALSE);
        if (!(Boolean) this.isRunning.getValue()) {
            this.isRunning.setValue(Boolean.TRUE);
            a3.E_2.t(this.scope, null, null, new SaveToGalleryJob(this.context, this.photo, this.isRunning, null), 3);
        }
        return C2.B_2.a;
    }
}
