/*
 * Renders a confirmation sheet for deleting a chat folder and runs the deletion, coordinating
 * through MutableState holders owned by the caller. The delete action reads its folder from
 * deleteTarget at tap time, guards against repeats with isWorking, and runs DeleteFolderCall on
 * Dispatchers.IO inside cancelageScope. After withContext returns, it updates the shared state. On
 * success it clears deleteTarget and optionsFolder, drops the folder from folders and clears a
 * matching selection; on failure it clears only deleteTarget and shows a Toast.
 */
package app.ui.chats

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.ChatFolder
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun DeleteFolderSheet(
    folder: ChatFolder,
    cancelageScope: CoroutineScope,
    folderRepository: ApiClient,
    context: Context,
    deleteTarget: MutableState<ChatFolder?>,
    isWorking: MutableState<Boolean>,
    folders: MutableState<List<ChatFolder>>,
    selectedFolderId: MutableState<Int?>,
    optionsFolder: MutableState<ChatFolder?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp)
    ) {
        Text(
            text = "Удалить папку «${folder.title}»?",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 14.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            color = TgText,
            textAlign = TextAlign.Center
        )

        Text(
            text = "Чаты вернутся во «Все»",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 8.dp),
            fontSize = 14.sp,
            color = TgSecondary,
            textAlign = TextAlign.Center
        )

        // Remembered with cancelageScope, folderRepository and context as keys, so the lambda is
        // rebuilt only when one of them changes. The state holders are not keys, so it keeps using
        // the holders captured when it was built.
        val handleDelete = androidx.compose.runtime.remember(
            cancelageScope,
            folderRepository,
            context
        ) {
            {
                // Read on click rather than at composition, so the action uses whatever folder is
                // the target when tapped. A null target makes the tap do nothing.
                val target = deleteTarget.value
                if (target != null && !isWorking.value) {
                    // Set before launching, so a second tap that arrives before the coroutine runs
                    // fails the check above; two quick taps produce one call.
                    isWorking.value = true
                    cancelageScope.launch {
                        // Any exception thrown by the call on the IO dispatcher is turned into a
                        // failure result and handled in onFailure.
                        runCatching {
                            withContext(Dispatchers.IO) { DeleteFolderCall(folderRepository, target)() }
                        }
                            .onSuccess {
                                isWorking.value = false
                                deleteTarget.value = null
                                optionsFolder.value = null
                                // Filters by id, so the local list drops the folder without a
                                // reload and keeps the other folders in their order.
                                folders.value = folders.value.filterNot { item -> item.id == target.id }
                                // Clears the selection only when it pointed at the removed folder,
                                // so no selection is left on a folder that is gone from folders.
                                if (selectedFolderId.value == target.id) {
                                    selectedFolderId.value = null
                                }
                            }
                            .onFailure { error ->
                                isWorking.value = false
                                // On failure optionsFolder and folders stay as they were. The
                                // Toast falls back to toString() when the error has no message.
                                deleteTarget.value = null
                                Toast.makeText(context, error.message ?: error.toString(), Toast.LENGTH_SHORT).show()
                            }
                    }
                }
            }
        }
        sheetActionNoFlags(
            Icons.Outlined.Delete,
            "Удалить",
            Color(0xFFE53935),
            handleDelete
        )

        // Remembered without keys, so it keeps the isWorking and deleteTarget holders from the
        // first composition.
        val handleCancel = androidx.compose.runtime.remember {
            {
                // Cancel is ignored while a deletion runs, so deleteTarget stays set until
                // onSuccess or onFailure clears it.
                if (!isWorking.value) {
                    deleteTarget.value = null
                }
            }
        }
        sheetActionNoFlags(
            null,
            "Отмена",
            TgText,
            handleCancel
        )
    }
}
