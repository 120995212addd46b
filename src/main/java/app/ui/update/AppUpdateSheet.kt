/*
 * Draws the body of an app update prompt: the offered version, the installed version, a release
 * message, an optional error, download progress and one action button chosen from the download
 * state. The caller owns all state and passes in the error text, the downloading flag, the
 * downloaded file and the progress fraction, then gets install, download and dismiss callbacks
 * back. The sheet only reads these values, so moving between stages depends on the caller updating
 * them. A non-null file outranks the downloading flag everywhere, so a finished download shows
 * install even if the flag is still true.
 */
package app.ui.update

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import app.update.UpdateInfo
import java.io.File

/**
 * Called with a ColumnScope receiver, but it draws its own full-width column, padded clear of the
 * navigation bar.
 */
@Composable
internal fun ColumnScope.AppUpdateSheet(
    info: UpdateInfo,
    error: String?,
    downloading: Boolean,
    apkFile: File?,
    progress: Float,
    onInstall: () -> Unit,
    onDownload: () -> Unit,
    isMandatory: Boolean,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 24.dp)
                .padding(top = 8.dp, bottom = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            Modifier.size(56.dp).clip(RoundedCornerShape(16.dp)).background(brandColor.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.SystemUpdate, null, Modifier.size(28.dp),
                tint = brandColor,
            )
        }

        Spacer(Modifier.height(16.dp))

        Text(
            text  = "Доступно обновление",
            color = tgText,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text  = "Twin ${info.latestVersionName}",
            color = brandColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(4.dp))
        val context = LocalContext.current
        // Reads the installed version name once per context from the package manager. A null or
        // blank name falls back to the literal "2.0.0".
        val installedVersion = remember(context) {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName?.takeIf { it.isNotBlank() } ?: "2.0.0"
        }
        Text(
            text  = "У вас $installedVersion",
            color = tgSecondary,
            fontSize = 13.sp,
        )

        Spacer(Modifier.height(14.dp))

        Text(
            text  = info.message.orEmpty(),
            color = tgText,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp,
        )

        // Error state
        if (error != null) {
            // The error sits under the message and does not replace the buttons, so the download
            // button stays available for a retry.
            Spacer(Modifier.height(12.dp))
            Text(error, color = Color(0xFFE53935), fontSize = 13.sp,
                textAlign = TextAlign.Center)
        }

        // Progress bar
        if (downloading || apkFile != null) {
            // The progress area shows both while downloading and after a file is ready, so it
            // stays on screen between finishing and installing.
            Spacer(Modifier.height(18.dp))
            // The lambda is remembered against the file and the progress, so it is rebuilt when
            // either changes. Once a file exists it reports 1f whatever the progress is, so with
            // progress 0.4 and a file present the bar is full.
            val progressValue = remember(apkFile, progress) {
                { apkFile?.let { 1f } ?: progress }
            }
            LinearProgressIndicator(
                progress = progressValue,
                modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                color = brandColor,
                trackColor = tgSecondary.copy(alpha = 0.25f),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text  = when {
                    apkFile != null -> "Готово к установке"
                    // Progress of zero or below shows the generic downloading text instead of
                    // "0%". Otherwise the fraction is truncated, so 0.456 becomes 45%.
                    progress <= 0f  -> "Скачивание…"
                    else            -> "${(progress * 100).toInt()}%"
                },
                color = tgSecondary, fontSize = 13.sp,
            )
        }

        Spacer(Modifier.height(22.dp))

        // The file is checked before the downloading flag, so a ready file always shows install.
        // While downloading, the button gets an empty click handler and a loading state, which
        // blocks a second download from this button.
        if (apkFile != null) {
            PrimaryButton(text = "Установить", onClick = onInstall, loading = false)
        } else if (downloading) {
            PrimaryButton(text = "Скачивание…", onClick = {}, loading = true)
        } else {
            PrimaryButton(text = "Скачать обновление", onClick = onDownload, loading = false)
        }

        // A mandatory update gets no "later" control here, so the only actions this sheet offers
        // are download and install.
        if (isMandatory) {
            // Cannot be dismissed
        } else {
            Text(
                text  = "Позже",
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = onDismiss)
                    .padding(vertical = 14.dp),
                color = tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }
}
