/*
 * Builds a bottom sheet for moving a chat into a folder. The sheet has a title and hint, one
 * toggle row per folder, an optional remove row, a new-folder row and a done row. Membership is
 * read from chatLabels through chatLabelsOf on every composition, so rows reflect changes made by
 * the click handlers. Each click handler is remembered, either as a ConfirmDeleteAction or as a
 * lambda that writes the shared state holders.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Unarchive
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import app.api.ApiClient
import app.api.ChatFolder
import app.chat.ChatPreview
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

class MoveToFolderSheet(
    val chat: ChatPreview,
    val scope: CoroutineScope,
    val viewModel: ApiClient,
    val showSnack: () -> Unit,
    val context: Context,
    val folders: MutableState<List<ChatFolder>>,
    val chatLabels: MutableState<Any?>,
    val showFolderSheet: MutableState<Any?>,
    val pendingNewFolder: MutableState<Any?>,
    val newFolderName: MutableState<Any?>,
    val editingFolderId: MutableState<Any?>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Переместить в папку", modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = tgText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            Text("Чат будет только в выбранной папке. Снимите галочку — вернётся во «Все».",
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp), color = tgSecondary, fontSize = 13.sp)
            for (f in folders.value) {
                // chatLabelsOf is evaluated once per folder. A folder whose id is in the chat's
                // labels gets a check icon in brandColor, and the other folders get a plain folder
                // icon in tgText.
                val isMember = chatLabelsOf(chatLabels, chat).contains(f.id)
                sheetActionNoFlags(if (isMember) Icons.Filled.Done else Icons.Outlined.Folder, f.title,
                    if (isMember) brandColor else tgText,
                    remember(scope, viewModel, showSnack, context, chat, f) {
                        // The key includes f, so every folder row keeps its own action. chatLabels
                        // and folders are not keys, so the holders captured on first composition
                        // stay in use.
                        ConfirmDeleteAction(chat,f,scope,chatLabels,showSnack,context,viewModel,folders)
                    })
            }
            // The remove row is shown only when the chat carries at least one folder label.
            if (chatLabelsOf(chatLabels, chat).isNotEmpty()) {
                sheetActionNoFlags(Icons.Outlined.Unarchive, "Убрать из папки", tgText,
                    remember(scope, viewModel, showSnack, context, chat) {
                        // This overload receives showFolderSheet and the constant 3 instead of a
                        // folder.
                        ConfirmDeleteAction(chat,scope,chatLabels,showSnack,context,viewModel,folders, showFolderSheet,3)
                    })
            }
            // The new-folder row closes this sheet by nulling showFolderSheet. It sets
            // pendingNewFolder to an empty string, clears newFolderName and sets editingFolderId
            // to true.
            sheetActionNoFlags(Icons.Outlined.CreateNewFolder, "Новая папка", tgText,
                remember { { showFolderSheet.value = null; pendingNewFolder.value = ""; newFolderName.value = null; editingFolderId.value = true } })
            // The Done row has no icon and only closes the sheet.
            sheetActionNoFlags(null, "Готово", tgText, remember { { showFolderSheet.value = null } })
        }
    }
}
