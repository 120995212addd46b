/*
 * These are the actions of the web sign-in QR screen, written as small function objects that share
 * the screen's Compose state. The camera view passes decoded text to LoginQrScanned, which keeps
 * only web sign-in codes and hands them to startVerification. The confirm and reject buttons then
 * read the resulting payload, and both use the shared busy flag so that only one of their server
 * calls runs at a time. CameraPermissionResult records whether the camera may be used.
 */
package app.ui.settings

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.api.ApiClient
import app.ui.chat.ChatLinks
import app.ui.chat.LoginQrPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/** The web sign-in screen's actions (LoginQrScanScreen). */

/** "Подтвердить": approves the scanned sign-in, once, while no approval is running. */
internal class LoginQrConfirm(
    private val scope: CoroutineScope,
    private val payload: MutableState<LoginQrPayload?>,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val onDone: () -> Unit,
    private val api: ApiClient,
) : () -> Unit {
    override fun invoke() {
        // With nothing scanned yet there is nothing to approve, so the tap is dropped silently.
        val scanned = payload.value ?: return
        if (busy.value) return
        // busy is set on the calling thread before the launch, so a second tap that arrives before
        // the coroutine starts already sees it and returns.
        busy.value = true
        scope.launch { LoginQrJob(context, onDone, api, scanned, busy, null).invoke(this) }
    }
}

/** "Отмена": the scanned sign-in is sent back rejected, then the screen closes. */
internal class LoginQrReject(
    private val scope: CoroutineScope,
    private val payload: MutableState<LoginQrPayload?>,
    private val busy: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val api: ApiClient,
) : () -> Unit {
    override fun invoke() {
        val scanned = payload.value
        // Unlike confirm, reject closes the screen even when there is nothing to reject or a call
        // is already running. Cancel therefore always leads out of the screen.
        if (scanned == null || busy.value) {
            onBack()
            return
        }
        busy.value = true
        scope.launch {
            // runCatching swallows any failure of the rejection call, so the flag is reset and the
            // screen closes whether or not the server accepted it.
            runCatching { withContext(Dispatchers.IO) { api.approveQrLogin("reject", scanned.id, scanned.secret) } }
            busy.value = false
            onBack()
        }
    }
}

/** A decoded QR: only a web sign-in code starts the check, anything else is ignored. */
internal class LoginQrScanned(
    private val scope: CoroutineScope,
    private val isVerifying: MutableState<Boolean>,
    private val payload: MutableState<LoginQrPayload?>,
    private val statusText: MutableState<String?>,
    private val context: Context,
    private val api: ApiClient,
    private val authState: MutableIntState,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // parseLoginQr returns null for text it does not accept. Such text returns here at once,
        // so other QR codes in view leave the screen untouched.
        val loginQr = ChatLinks.parseLoginQr(text) ?: return
        startVerification(scope, isVerifying, payload, statusText, context, api, authState, loginQr)
    }
}

/** The camera preview; CameraX binds it (PollVoter kind 0) once the provider is ready. */
internal class LoginQrCameraView(
    private val executor: ExecutorService,
    private val handled: AtomicBoolean,
    private val onScan: (String) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
) : (Context) -> View {
    override fun invoke(context: Context): View {
        val preview = PreviewView(context)
        val future = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor once the provider future completes. handled is
        // shared with PollVoter, and null results are filtered out, so onScan receives only real
        // text.
        future.addListener(PollVoter(future, executor, preview, handled, { text: String? -> if (text != null) onScan(text) }, lifecycleOwner, 0), ContextCompat.getMainExecutor(context))
        return preview
    }
}

/** The camera permission's answer; a refusal says why the scanner stays dark. */
internal class CameraPermissionResult(
    private val context: Context,
    private val hasCamera: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        hasCamera.value = granted
        // A grant only updates hasCamera. A refusal also tells the user why, with a short toast.
        if (!granted) Toast.makeText(context, "Нужен доступ к камере", Toast.LENGTH_SHORT).show()
    }
}
