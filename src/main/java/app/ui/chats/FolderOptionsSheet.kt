/*
 * Shows the options sheet for one chat folder and hands each choice off through caller-owned
 * MutableState holders instead of acting itself. Rename stores the folder in renameFolder, seeds
 * draftTitle with its current title and sets showRenameDialog. Delete stores the folder in
 * deleteTarget, which the delete action in DeleteFolderSheet reads. Every action, cancel included,
 * ends by setting optionsFolder to null.
 */
package app.ui.chats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ChatFolder
import app.ui.theme.TgText

@Composable
fun FolderOptionsSheet(
    folder: ChatFolder,
    optionsFolder: MutableState<ChatFolder?>,
    renameFolder: MutableState<ChatFolder?>,
    draftTitle: MutableState<String>,
    showRenameDialog: MutableState<Boolean>,
    deleteTarget: MutableState<ChatFolder?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(bottom = 12.dp)
    ) {
        Text(
            text = folder.title,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            color = TgText
        )

        // Keyed on folder, so the lambda is rebuilt when a different folder is passed and never
        // renames a stale one. Seeding draftTitle means the rename dialog starts with the existing
        // title, not a leftover draft.
        val handleRename = androidx.compose.runtime.remember(folder) {
            {
                renameFolder.value = folder
                draftTitle.value = folder.title
                showRenameDialog.value = true
                optionsFolder.value = null
            }
        }
        sheetActionNoFlags(
            Icons.Outlined.CreateNewFolder,
            "Переименовать",
            TgText,
            handleRename
        )

        val handleRequestDelete = androidx.compose.runtime.remember(folder) {
            {
                // Setting deleteTarget and clearing optionsFolder in the same tap moves the flow
                // from this sheet to the delete confirmation.
                deleteTarget.value = folder
                optionsFolder.value = null
            }
        }
        sheetActionNoFlags(
            Icons.Outlined.Delete,
            "Удалить папку",
            Color(0xFFE53935),
            handleRequestDelete
        )

        // Needs no keys because it touches only optionsFolder, captured at first composition.
        val handleCancel = androidx.compose.runtime.remember {
            { optionsFolder.value = null }
        }
        sheetActionNoFlags(
            null,
            "Отмена",
            TgText,
            handleCancel
        )
    }
}
