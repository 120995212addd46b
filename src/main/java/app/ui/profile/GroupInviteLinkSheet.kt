/*
 * Shows up to three action rows for a group's invite link: copy it to the clipboard, rotate it
 * through the API, or share it via the system chooser. Every value is a caller-owned MutableState,
 * so the rows read the current URL and write back the new link, the error text, the refreshing
 * flag and the sheet-open flag. Copy and share close the sheet right away, even when the URL is
 * empty. Refresh closes it only after a successful rotation.
 */
package app.ui.profile

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Содержимое нижнего листа с действиями над ссылкой-приглашением в [GroupInviteLinkScreen]:
 * копирование, обновление (если разрешено) и отправка ссылки.
 */
@Composable
internal fun ColumnScope.GroupInviteLinkSheet(
    inviteUrlState: MutableState<String>,
    context: Context,
    canRegenerateInvite: MutableState<Boolean>,
    scope: CoroutineScope,
    repository: ApiClient,
    groupId: Int,
    userError: (Exception) -> Unit,
    errorMessageState: MutableState<String>,
    shareSheetOpen: MutableState<Boolean>,
    refreshingState: MutableState<Boolean>,
) {
    // navigationBarsPadding keeps the last row above the system navigation bar.
    Column(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InviteActionRow(
            icon = Icons.Filled.ContentCopy,
            title = "Копировать ссылку",
            onClick = {
                val url = inviteUrlState.value
                if (url.isNotEmpty()) {
                    // If getSystemService returns null, the safe call skips copying without an
                    // error; "invite" is only the clip label.
                    context.getSystemService(ClipboardManager::class.java)
                        ?.setPrimaryClip(ClipData.newPlainText("invite", url))
                }
                shareSheetOpen.value = false
            }
        )
        // The flag is read during composition, so the refresh row appears or vanishes whenever the
        // caller changes it.
        if (canRegenerateInvite.value) {
            InviteActionRow(
                icon = Icons.Filled.Refresh,
                title = if (refreshingState.value) "Обновление…" else "Обновить ссылку",
                onClick = {
                    if (canRegenerateInvite.value && !refreshingState.value) {
                        // Set before launching, so a second tap while the request runs fails the
                        // refreshingState check and starts no second rotation.
                        refreshingState.value = true
                        scope.launch {
                            try {
                                // The returned link replaces the shown URL, and later copy or
                                // share taps use it.
                                inviteUrlState.value = repository.rotateGroupInvite(groupId)
                                shareSheetOpen.value = false
                            } catch (e: Exception) {
                                // Failures go to the caller's handler rather than
                                // errorMessageState, and the sheet stays open for another try.
                                userError(e)
                            } finally {
                                // Runs on success and failure alike, so the title always returns
                                // from "Обновление…" to "Обновить ссылку".
                                refreshingState.value = false
                            }
                        }
                    }
                }
            )
        }
        InviteActionRow(
            icon = Icons.Filled.Share,
            title = "Поделиться",
            onClick = {
                val url = inviteUrlState.value
                if (url.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, url)
                    }
                    try {
                        // A null chooser title leaves the system default; only
                        // ActivityNotFoundException is caught here.
                        context.startActivity(Intent.createChooser(intent, null))
                    } catch (e: ActivityNotFoundException) {
                        // A null exception message becomes an empty string in the error state.
                        errorMessageState.value = e.message.orEmpty()
                    }
                }
                shareSheetOpen.value = false
            }
        )
    }
}
