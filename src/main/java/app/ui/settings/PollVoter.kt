package app.ui.settings

import android.content.Context
import android.util.Size
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One Runnable serves several tasks, chosen by kind. Each branch casts the six slots to its own
 * types, so a wrong slot fails only when run, not at construction. Kind 0 binds the QR scanner's
 * camera once the provider future completes.
 */
@Suppress("UNCHECKED_CAST")
class PollVoter(
    val target: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val future = target as com.google.common.util.concurrent.ListenableFuture<Any?>
                val executor = second as ExecutorService
                val previewView = third as androidx.camera.view.PreviewView
                val scanning = fourth as AtomicBoolean
                val onScanned = fifth as (String?) -> Unit
                val lifecycleOwner = sixth as androidx.lifecycle.LifecycleOwner
                val cameraProvider = future.get() as androidx.camera.lifecycle.ProcessCameraProvider
                val preview = androidx.camera.core.Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)

                // Analysis use case: keep only the latest frame, analysed at 1280x720.
                val resolutionSelector = androidx.camera.core.resolutionselector.ResolutionSelector.Builder()
                    .setAspectRatioStrategy(androidx.camera.core.resolutionselector.AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                    .setResolutionStrategy(androidx.camera.core.resolutionselector.ResolutionStrategy(Size(1280, 720), androidx.camera.core.resolutionselector.ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER))
                    .build()
                val analysis = androidx.camera.core.ImageAnalysis.Builder()
                    .setBackpressureStrategy(androidx.camera.core.ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .setResolutionSelector(resolutionSelector)
                    .build()

                // Decoding is limited to QR codes. TRY_HARDER spends more time per frame for
                // better accuracy.
                val scanner = MultiFormatReader()
                scanner.setHints(
                    mapOf<DecodeHintType, Any>(
                        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                        DecodeHintType.TRY_HARDER to true
                    )
                )
                // The first decoded text is handed to the caller on the main thread; once the
                // flag is set, later frames are closed without decoding.
                analysis.setAnalyzer(executor) { image ->
                    try {
                        if (!scanning.get()) {
                            val buffer = image.planes[0].buffer
                            val bytes = ByteArray(buffer.remaining())
                            buffer.get(bytes)
                            val source = com.google.zxing.PlanarYUVLuminanceSource(bytes, image.planes[0].rowStride, image.height, 0, 0, image.width, image.height, false)
                            val text = runCatching { scanner.decodeWithState(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(source))).text }.getOrNull()
                            scanner.reset()
                            if (text != null && scanning.compareAndSet(false, true)) previewView.post { onScanned(text) }
                        }
                    } finally {
                        image.close()
                    }
                }

                // unbindAll always runs before bindToLifecycle. Any failure in either is swallowed,
                // so nothing is reported to the caller.
                runCatching {
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(lifecycleOwner, androidx.camera.core.CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                }
            }
            else -> Unit
        }
    }
}

typealias DispatchRunnable = PollVoter
