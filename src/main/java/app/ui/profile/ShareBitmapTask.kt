/*
 * Shares a profile card through shareProfile, passing the bitmap, the texts and the API client.
 * Cancellation is rethrown, other exceptions are reported through ProfileCache, and the sharing
 * flag is always reset.
 */
package app.ui.profile

import android.content.Context
import android.graphics.Bitmap
import kotlin.coroutines.cancellation.CancellationException
import app.api.ApiClient
import app.chat.ProfileCache

internal class ShareBitmapTask(
    private val context: Context,
    private val title: String,
    private val subtitle: String,
    private val extra: String,
    private val bitmap: Bitmap,
    private val useFallback: Boolean,
    private val fallbackText: String?,
    private val apiClient: ApiClient,
    private val id: Int,
    private val sharingState: androidx.compose.runtime.MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            // When useFallback is true, the QR code is hidden and no fallback text is passed; when
            // it is false, fallbackText is passed and the QR code stays.
            val fallbackArg = if (useFallback) null else fallbackText
            shareProfile(
                context = context,
                title = title,
                subtitle = subtitle,
                extra = extra,
                bitmap = bitmap,
                fallbackText = fallbackArg,
                hideQr = useFallback,
                repository = apiClient,
                userId = id
            )
        } catch (e: CancellationException) {
            // This must stay above the generic catch, because CancellationException is an
            // Exception and would otherwise be shown as a share error.
            throw e
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось поделиться")
        } finally {
            // Reset in finally, so the flag also clears on cancellation or error.
            sharingState.value = false
        }
    }
}
