/*
 * Drives an in-app update prompt in Compose. AppUpdateHost keeps the update state, runs
 * UpdateCheck whenever show or allowSkip changes, and renders AppUpdateSheet only after that check
 * has set showDialog and info. The sheet's buttons hand the same state holders to
 * AppUpdateSheetDismisser, AppUpdateSheetUpdater and AppUpdateManualUpdater, so their writes to
 * progress, downloading, installFile and downloadError reach the sheet on recomposition.
 * AppUpdateManualCheck wraps the host for user-triggered checks and restarts it for each new
 * signal value, and PrimaryButton is the shared filled button.
 */
package app.ui.update

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.ui.theme.LocalThemeColors as LocalTgColors
import app.ui.theme.Brand as brandColor
import app.update.UpdateInfo
import java.io.File

/**
 * All update state lives in remembered holders, so it survives recomposition but resets when this
 * host leaves composition or its enclosing key changes.
 */
@Composable
fun AppUpdateHost(
    twintyApi: ApiClient,
    show: Boolean,
    allowSkip: Boolean = false,
    onFinished: ((Boolean) -> Unit)? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val info = remember { mutableStateOf<UpdateInfo?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val downloading = remember { mutableStateOf(false) }
    val installFile = remember { mutableStateOf<File?>(null) }
    val downloadError = remember { mutableStateOf<String?>(null) }
    val awaitingInstalledVersionCheck = remember { mutableStateOf(false) }
    // Whatever result the launched activity returns, the callback only sets
    // awaitingInstalledVersionCheck; the launcher itself is passed to AppUpdateManualUpdater.
    val installPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        awaitingInstalledVersionCheck.value = true
    }

    // Keyed on show and allowSkip only, so changing either cancels the running check and starts a
    // new one, while a new onFinished or twintyApi alone does not restart it.
    LaunchedEffect(show, allowSkip) {
        UpdateCheck(
            show,
            allowSkip,
            onFinished,
            context,
            twintyApi,
            info,
            showDialog,
            downloadError,
            progress,
            mutableStateOf(null),
        ).run()
    }

    // Nothing is drawn until the check has both raised showDialog and stored an UpdateInfo; a null
    // info suppresses the sheet even when showDialog is true.
    if (!showDialog.value) return
    val u = info.value ?: return

    AppUpdateSheet(
        info = u,
        progress = progress.floatValue,
        downloading = downloading.value,
        installFile = installFile.value,
        downloadError = downloadError.value,
        onDismiss = { AppUpdateSheetDismisser(u, context, showDialog) },
        onDownload = { AppUpdateSheetUpdater(u, scope, downloading, downloadError, installFile, progress, context) },
        onInstall = { AppUpdateManualUpdater(installFile, context, awaitingInstalledVersionCheck, installPermissionLauncher) },
    )
}

@Composable
fun AppUpdateManualCheck(
    twintyApi: ApiClient,
    refreshSignal: Int,
    onFinished: (Boolean) -> Unit,
) {
    // A signal of zero or below shows nothing, so a counter starting at 0 triggers the first check
    // only once it is raised to 1.
    if (refreshSignal <= 0) return
    // Each new signal value restarts the host, so a fresh check is run.
    key(refreshSignal) {
        AppUpdateHost(
            twintyApi = twintyApi,
            show = true,
            allowSkip = true,
            onFinished = onFinished,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AppUpdateSheet(
    info: UpdateInfo,
    progress: Float,
    downloading: Boolean,
    installFile: File?,
    downloadError: String?,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onInstall: () -> Unit,
) {
    // The container color follows the theme's isDark flag instead of the sheet's default color.
    val sheetColor = Color(if (LocalTgColors.current.isDark) 0xFF1C1F26 else 0xFFFFFFFF)
    val mandatory = info.isUpdateRequired
    // A mandatory update cannot be hidden by swiping or tapping outside the sheet.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { !mandatory || it != SheetValue.Hidden },
    )
    // For a mandatory update, back presses and outside taps still reach this callback but never
    // call onDismiss, pairing with confirmValueChange above, which blocks moving to Hidden.
    ModalBottomSheet(
        onDismissRequest = { if (!mandatory) onDismiss() },
        sheetState = sheetState,
        containerColor = sheetColor,
        dragHandle = AppUpdateHostLambdas.dragHandle,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = "Update ${info.latestVersionName}",
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // A download error appears above the progress bar and the buttons without replacing
            // them.
            if (downloadError != null) {
                Text(text = downloadError, fontSize = 14.sp)
            }
            // The progress bar is shown only while downloading; progress is read through a lambda,
            // and Material3 treats it as a fraction from 0f to 1f.
            if (downloading) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Once a downloaded file exists, Install replaces Download; before that, the Download
            // button shows a spinner in place of its label while downloading is true.
            if (installFile != null) {
                PrimaryButton(text = "Install", onClick = onInstall, loading = false)
            } else {
                PrimaryButton(text = "Download", onClick = onDownload, loading = downloading)
            }
            // Later is offered only for optional updates and uses the same dismiss path as the
            // sheet itself.
            if (!mandatory) {
                Text(
                    text = "Later",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onDismiss),
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Setting enabled to false dims the brand background to 45% alpha and blocks clicks, while loading
 * only swaps the label for a white spinner and leaves clicks governed by enabled.
 */
@Composable
internal fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (enabled) brandColor else brandColor.copy(alpha = 0.45f))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = text,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
