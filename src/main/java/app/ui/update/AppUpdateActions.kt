/*
 * Three handlers for an app update sheet's buttons, sharing Compose state with the sheet.
 * Postponing stores the offered version code and closes the dialog. Downloading checks the URL,
 * resets the shared states and starts ApkDownload in the given scope, which reports back through
 * progress, downloading, installFile and downloadError. Installing works only after a download has
 * filled installFile.
 */
package app.ui.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.update.ApkInstaller
import app.update.UpdateInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** «Позже»: версия запоминается как отложенная, окно закрывается. */
internal fun AppUpdateSheetDismisser(info: UpdateInfo, context: Context, showDialog: MutableState<Boolean>) {
    // Each later dismissal overwrites dismissed_version_code, so only the newest postponed version
    // is kept; apply() writes in the background.
    context.applicationContext.getSharedPreferences("twin_app_update", Context.MODE_PRIVATE).edit()
        .putInt("dismissed_version_code", info.latestVersionCode).apply()
    showDialog.value = false
}

/** «Скачать»: загрузка APK с прогрессом. */
internal fun AppUpdateSheetUpdater(
    info: UpdateInfo,
    scope: CoroutineScope,
    downloading: MutableState<Boolean>,
    downloadError: MutableState<String?>,
    installFile: MutableState<File?>,
    progress: MutableFloatState,
    context: Context,
) {
    val url = info.apkUrl.trim()
    // A blank or whitespace-only URL, or an unavailable APK, only sets the error; no state is
    // reset and no download starts.
    if (url.isEmpty() || !info.apkAvailable) {
        downloadError.value = "APK ещё не загружен на сервер"
        return
    }
    // Resetting first clears an earlier error and starts the bar at 0 before ApkDownload reports
    // anything.
    downloading.value = true
    downloadError.value = null
    progress.floatValue = 0f
    scope.launch { ApkDownload(context, url, progress, downloading, installFile, downloadError).run() }
}

/** «Установить»: без разрешения на установку сначала открываются настройки источника. */
internal fun AppUpdateManualUpdater(
    installFile: MutableState<File?>,
    context: Context,
    awaitingInstalledVersionCheck: MutableState<Boolean>,
    installPermissionLauncher: ActivityResultLauncher<Intent>,
) {
    val file = installFile.value ?: return
    // Below Android 8.0 there is no per-app install permission to check; from 8.0 on, a missing
    // permission opens this package's settings screen and returns without installing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
        installPermissionLauncher.launch(intent)
        return
    }
    // The version check is awaited only when installApk reports that the install started.
    if (ApkInstaller.installApk(context, file)) awaitingInstalledVersionCheck.value = true
}
