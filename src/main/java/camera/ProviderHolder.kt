package camera

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import app.chat.VideoNoteRecorder

/**
 * The camera of a video note recording for the overlay's preview: [bind] binds [controller]'s camera to
 * [lifecycleOwner] with the preview view and starts recording. The overlay binds it on each update of the view,
 * so a view already bound is left as it is.
 */
data class ProviderHolder(val controller: VideoNoteRecorder, val lifecycleOwner: LifecycleOwner) {
    fun bind(view: PreviewView) {
        if (controller.previewView !== view) controller.record(lifecycleOwner, view)
    }
}
