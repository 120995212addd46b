/*
 * Click handler for a photo viewer action: branch 0 launches a SaveToGalleryJob and any other
 * value launches a ShareLinkCoroutine. Both paths first set flagState to false. They then start a
 * job only if isRunning is false, setting it to true before the launch, so a tap while it is true
 * only clears the flag.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

public final class ClickHandler implements kotlin.jvm.functions.Function0 {
    public final int branch;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState flagState;
    public final MutableState isRunning;
    public final Context context;
    public final PhotoViewerItem photo;

    public ClickHandler(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState flagState, MutableState isRunning, Context androidContext, PhotoViewerItem photoViewerItem, int n) {
        this.branch = n;
        this.scope = coroutineScope;
        this.flagState = flagState;
        this.isRunning = isRunning;
        this.context = androidContext;
        this.photo = photoViewerItem;
    }

    @Override
    public final Object invoke() {
        if (this.branch != 0) {
            kotlin.Lazy track = PhotoViewerKt.track;
            this.flagState.setValue(Boolean.FALSE);
            // The guard is read and set on the calling thread before launch, so two taps in a row
            // start at most one job while isRunning stays true. The same isRunning object is
            // handed to the job.
            if (!(Boolean) this.isRunning.getValue()) {
                this.isRunning.setValue(Boolean.TRUE);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShareLinkCoroutine(this.context, this.photo, this.isRunning, null));
            }
            return kotlin.Unit.INSTANCE;
        }
        kotlin.Lazy track = PhotoViewerKt.track;
        this.flagState.setValue(Boolean.FALSE);
        if (!(Boolean) this.isRunning.getValue()) {
            this.isRunning.setValue(Boolean.TRUE);
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveToGalleryJob(this.context, this.photo, this.isRunning, null));
        }
        return kotlin.Unit.INSTANCE;
    }
}
