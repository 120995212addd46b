/*
 * Decides whether to open the update dialog, waiting 900 ms first unless skipDelay is set. It
 * fetches the update info on the IO dispatcher and reports the result through onResult. A required
 * update, or skipDelay, bypasses the stored dismissed version. When the dialog is shown, the
 * error, progress and download state are reset, so each dialog starts fresh.
 */
package app.ui.update

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.update.UpdateInfo
import app.update.UpdateResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class UpdateCheck(
    private val checkEnabled: Boolean,
    private val skipDelay: Boolean,
    private val onResult: ((Boolean) -> Unit)?,
    private val context: Context,
    private val repository: ApiClient,
    private val updateInfo: MutableState<UpdateInfo?>,
    private val showDialog: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val progress: MutableFloatState,
    private val downloadState: MutableState<UpdateResult?>,
) {
    suspend fun run() {
        // When checking is disabled, this returns without calling onResult at all.
        if (!checkEnabled) return
        if (!skipDelay) delay(900)
        // A null result (the check failed, e.g. the server is unreachable) reports false and leaves all dialog state untouched.
        val info = withContext(Dispatchers.IO) { runCatching { repository.getAppUpdateInfo() }.getOrNull() } ?: run {
            onResult?.invoke(false)
            return
        }
        // Only version codes above 12 count as an available update
        if (info.latestVersionCode <= 12) {
            onResult?.invoke(false)
            return
        }
        val required = info.isUpdateRequired
        // The dismissal record applies only to optional updates on a delayed check. For example, a
        // dismissed code of 15 with a latest code of 15 suppresses the dialog, while a latest code
        // of 16 shows it.
        if (!skipDelay && !required) {
            val p = context.applicationContext.getSharedPreferences("twin_app_update", Context.MODE_PRIVATE)
            if (p.getInt("dismissed_version_code", 0) >= info.latestVersionCode) {
                // A suppressed dialog still reports true, unlike the failure paths above.
                onResult?.invoke(true)
                return
            }
        }
        // The info is set before showDialog, so the dialog already has data when it opens.
        updateInfo.value = info
        showDialog.value = true
        errorMessage.value = null
        progress.floatValue = 0f
        downloadState.value = null
        onResult?.invoke(true)
    }
}
