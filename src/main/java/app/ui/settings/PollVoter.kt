package app.ui.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.util.Size
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import me.twin.app.push.TwinPush
import me.twin.app.push.TwinPushReplyReceiver
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One Runnable serves several tasks, chosen by kind. Each branch casts the six slots to its own
 * types, so a wrong slot fails only when run, not at construction.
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

                // Analysis use case: option 0 and a 1280x720 resolution selector
                val analysisBuilder = androidx.camera.core.ImageAnalysis.Builder()
                analysisBuilder.b.v(androidx.camera.core.impl.ImageAnalysisConfig.OPTION_BACKPRESSURE_STRATEGY, 0)
                // The requested analysis size is 1280x720.
                val resolutionSelector = androidx.camera.core.resolutionselector.ResolutionSelector(androidx.camera.core.resolutionselector.AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY, androidx.camera.core.resolutionselector.ResolutionStrategy(Size(1280, 720)))
                analysisBuilder.b.v(androidx.camera.core.impl.ImageOutputConfig.OPTION_RESOLUTION_SELECTOR, resolutionSelector)
                val analysisConfig = androidx.camera.core.impl.ImageAnalysisConfig(androidx.camera.core.impl.OptionsBundle.from(analysisBuilder.b))
                androidx.camera.core.impl.ImageOutputConfig.validateConfig(analysisConfig)
                val analysis = androidx.camera.core.ImageAnalysis(analysisConfig)

                // Decoding is limited to QR codes. TRY_HARDER spends more time per frame for
                // better accuracy.
                val scanner = MultiFormatReader()
                scanner.setHints(
                    mapOf<DecodeHintType, Any>(
                        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                        DecodeHintType.TRY_HARDER to true
                    )
                )
                // The caller's AtomicBoolean and callback are passed through as they are.
                val analyzer = B.W_2(1, scanning, scanner, onScanned)

                // Attach the analyzer and its executor to the analysis use case
                synchronized(analysis.p) {
                    val analyzerHolder = analysis.o
                    val wrapper = o2.f_2(analyzer, 9)
                    // The lock order is analysis.p, then analyzerHolder.f0. Other code that takes
                    // both locks must keep this order or it can deadlock.
                    synchronized(analyzerHolder.f0) {
                        analyzerHolder.x = wrapper
                        analyzerHolder.L = executor
                    }
                    // n() runs only when no analyzer was set before.
                    if (analysis.q == null) {
                        analysis.n()
                    }
                    analysis.q = analyzer
                }

                // f() always runs before c(...). Any failure in either is swallowed, so nothing is
                // reported to the caller.
                runCatching {
                    cameraProvider.unbindAll()
                    cameraProvider.bindToLifecycle(lifecycleOwner, androidx.camera.core.CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                }
            }
            1 -> (target as androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode).l(
                second as androidx.camera.core.impl.CameraInternal?,
                third as androidx.camera.core.impl.CameraInternal?,
                fourth as androidx.camera.core.processing.SurfaceEdge?,
                fifth as androidx.camera.core.processing.SurfaceEdge?,
                // element types are fixed by the callee
                sixth as Map.Entry<Nothing, Nothing>?
            )
            // These are non-null casts, so a null slot throws here.
            2 -> TwinPush.showNotificationSafe(
                target as Context,
                second as String,
                third as String,
                fourth as Map<*, *>,
                fifth as String,
                sixth as String
            )
            3 -> TwinPushReplyReceiver.handleReply(
                target as Context,
                second as TwinPushReplyReceiver,
                third as String,
                fourth as String,
                fifth as String,
                sixth as BroadcastReceiver.PendingResult
            )
            else -> {
                // This covers every kind outside 0 to 3. Slots two to six may be null.
                val camera = target as androidx.camera.camera2.internal.Camera2CameraImpl
                val useCaseId = second as String?
                val sessionConfig = third as androidx.camera.core.impl.SessionConfig?
                val useCaseConfig = fourth as androidx.camera.core.impl.UseCaseConfig<Any?>?
                val streamSpec = fifth as androidx.camera.core.impl.StreamSpec?
                // element type is fixed by the callee
                val captureTypes = sixth as List<Nothing>?
                camera.t("Use case $useCaseId RESET", null)
                camera.x_2.C(useCaseId, sessionConfig, useCaseConfig, streamSpec, captureTypes)
                camera.p()
                camera.D()
                camera.K()
                // B() runs only when v0 equals 9, after p(), D() and K().
                if (camera.v0 == 9) {
                    camera.B()
                }
            }
        }
    }
}
