/*
 * Runs one analysis pass over a camera frame. While the handler is attached, it wraps the frame
 * with its tags, timestamp, rotation and transform, and feeds the first plane to the reader in the
 * shared reader state. It passes the trimmed text to the state's callback at most once per done
 * flag. Once that flag is set, later passes only close their frames. The completer is set to null
 * when the pass ends, or failed with an exception when the handler is detached.
 */
package app.scanner

import android.graphics.Matrix
import android.graphics.Rect
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.barcode.ReaderHolder
import app.core.AppException
import app.rtc.ReaderState
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.atomic.AtomicBoolean

class BarcodeAnalyzer(
    val handler: ValueChangeHandler,
    val rotation: ChatRowEffect,
    val transformMatrix: Matrix,
    val imageHolder: ChatRowEffect,
    val cropRect: Rect,
    val readerHolder: ReaderHolder,
    val callback: CallbackToFutureAdapter.Completer<Void>
) : Runnable {

    override fun run() {
        if (handler.isAttached) {
            val tags = rotation.imageInfo().tags()
            val timestamp = rotation.imageInfo().timestamp()

            val rotationDegrees = if (handler.isCropped) 0 else handler.rotation
            val info = LoadSupportInfoWork(tags, timestamp, rotationDegrees, transformMatrix)
            val content = ChatItemsContent(imageHolder, null, info)

            if (!cropRect.isEmpty) {
                val boundedRect = Rect(cropRect)
                // intersect clips the copy to the frame bounds; if the crop lies wholly outside,
                // e.g. left 700 on a 640-wide frame, it returns false and the copy is emptied.
                if (!boundedRect.intersect(0, 0, content.width, content.height)) {
                    boundedRect.setEmpty()
                }
                synchronized(content.lock) {
                }
            }
            val readerState = readerHolder.state as ReaderState
            val multiFormatReader = readerState.reader as MultiFormatReader
            @Suppress("UNCHECKED_CAST")
            val onResult = readerState.callback as (String) -> Unit
            val atomicBoolean = readerState.done as AtomicBoolean
            // When another pass has already delivered a result, the frame is closed without
            // decoding.
            if (atomicBoolean.get()) {
                content.close()
            } else {
                try {
                    val buffer = content.image.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    val width = content.width
                    val height = content.height
                    // Only the luminance plane is read. rowStride is passed as the data width so
                    // any row padding is skipped, and the window covers the full width and height
                    // with no horizontal flip.
                    val planarYUVLuminanceSource = PlanarYUVLuminanceSource(bytes, content.image.planes[0].rowStride, height,
                        0, 0, width, height, false)
                    val binaryBitmap = BinaryBitmap(HybridBinarizer(planarYUVLuminanceSource))
                    // A frame without a barcode makes decodeWithState throw NotFoundException;
                    // runCatching turns that into null so the pass still ends normally.
                    val result: Result? = runCatching { multiFormatReader.decodeWithState(binaryBitmap) }.getOrNull()
                    // reset clears the reader's state so nothing carries over to the next frame.
                    multiFormatReader.reset()
                    var trimmedText: String? = null
                    if (result != null) {
                        val text = result.text
                        if (text != null) {
                            trimmedText = text.trim()
                        }
                    }
                    val barcodeValue = trimmedText ?: ""
                    // compareAndSet lets only the first non-blank result through even if passes
                    // overlap; missing or blank text leaves the flag unset for later frames.
                    if (barcodeValue.isNotBlank() && atomicBoolean.compareAndSet(false, true)) {
                        onResult(barcodeValue)
                    }
                } catch (e: Exception) {
                    multiFormatReader.reset()
                } finally {
                    // The frame is closed on every path through the decode, including thrown
                    // exceptions.
                    content.close()
                }
            }
            callback.set(null)
        } else {
            callback.setException(AppException("ImageAnalysis is detached"))
        }
    }
}
