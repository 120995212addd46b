/*
 * Drives the receipt upload for a picked Uri. It raises loadingState, reads the file bytes on the
 * IO dispatcher, resolves the mime type, and runs PremiumSubmitRequest on IO. On success it shows
 * a toast and calls onSuccess. Any exception goes to ProfileCache.showErrorIfOnline, and
 * loadingState is cleared in finally. The request id returned by the submit is not used.
 */
package app.ui.premium

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.PremiumPlan
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Читает выбранный файл в байты и его mime, шлёт заявку в IO, по успеху —
// тост «Заявка отправлена на проверку» и onSuccess. На время работы loadingState = true.
internal class UploadReceiptAction(
    private val context: Context,
    private val uri: Uri,
    private val api: ApiClient,
    private val plan: PremiumPlan,
    private val giftUserId: Int,
    private val giftUsername: String,
    private val noteState: MutableState<String>,
    private val onSuccess: () -> Unit,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        loadingState.value = true
        try {
            val bytes = withContext(Dispatchers.IO) { uri.readBytes(context) }
            // A null type from the content resolver falls back to image/jpeg.
            val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
            withContext(Dispatchers.IO) {
                PremiumSubmitRequest(api, plan, bytes, mime, giftUserId, giftUsername, noteState).run()
            }
            // The toast and onSuccess run after withContext returns, back on the caller's
            // dispatcher. Toast needs a Looper thread, so run is meant to be launched from the
            // main thread.
            Toast.makeText(
                context,
                "Заявка отправлена на проверку",
                Toast.LENGTH_LONG
            ).show()
            onSuccess()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Ошибка отправки")
        } finally {
            // Runs on success, failure and cancellation alike, so the loading indicator never
            // stays on.
            loadingState.value = false
        }
    }
}
