package app.ui.chat

import android.media.MediaRecorder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File

/**
 * The microphone's stand-in: Robolectric's MediaRecorder keeps its states but writes nothing, so on stop this one
 * leaves a real (short, silent) recording in the output file that the app then sends.
 */
@Implements(MediaRecorder::class)
class MicStandIn : ShadowMediaRecorder() {
    @Implementation
    override fun start() {
        super.start()
        recording = true
    }

    @Implementation
    override fun stop() {
        super.stop()
        recording = false
        outputPath?.let { File(it).writeBytes(SILENT_M4A) }
    }

    companion object {
        /** Whether the microphone records: started and not yet stopped. */
        var recording = false

        /** An MPEG-4 audio file's first box ("ftyp M4A "), as the recorder's output begins. */
        val SILENT_M4A = byteArrayOf(0, 0, 0, 24, 'f'.code.toByte(), 't'.code.toByte(), 'y'.code.toByte(), 'p'.code.toByte(),
            'M'.code.toByte(), '4'.code.toByte(), 'A'.code.toByte(), ' '.code.toByte(), 0, 0, 2, 0,
            'i'.code.toByte(), 's'.code.toByte(), 'o'.code.toByte(), 'm'.code.toByte(), 'M'.code.toByte(), '4'.code.toByte(), 'A'.code.toByte(), ' '.code.toByte())
    }
}
