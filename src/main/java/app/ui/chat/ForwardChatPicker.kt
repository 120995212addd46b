/*
 * Lists every chat except the excluded id, and each row tap adds or removes its id in a remembered
 * list of picked ids. A pick limit applies, and a limit of one turns the list into a single
 * choice. Confirm hands over the ids in the order they were picked. While isSending, the rows and
 * the button are disabled and the button label changes.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat.ChatPreview

/**
 * Sheet that picks the chats to forward to: every chat but excludeChatId, at most maxSelection of
 * them; onConfirm gets the picked chat ids. While isSending the choice is locked.
 */
@Composable
fun ForwardChatPickerSheet(
    chats: List<ChatPreview>,
    excludeChatId: String,
    maxSelection: Int,
    isSending: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
    title: String = "Переслать",
) {
    val picked = remember { mutableStateOf(listOf<String>()) }
    // Refiltered only when chats or excludeChatId change, not on every recomposition.
    val targets = remember(chats, excludeChatId) { chats.filter { it.id != excludeChatId } }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(vertical = 8.dp))
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                // Keys must be unique in a LazyColumn, so two chats sharing an id would fail here.
                items(targets, key = { it.id }) { chat ->
                    val checked = chat.id in picked.value
                    Row(
                        Modifier.fillMaxWidth().clickable(enabled = !isSending) {
                            // Unpicking is checked first, so a picked row can always be cleared.
                            // With maxSelection 3 and two picked, a tap adds a third; with three
                            // picked, tapping another row changes nothing; with maxSelection 1, a
                            // tap replaces the current pick.
                            picked.value = when {
                                checked -> picked.value - chat.id
                                maxSelection == 1 -> listOf(chat.id)
                                picked.value.size < maxSelection -> picked.value + chat.id
                                else -> picked.value
                            }
                        }.padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // A null onCheckedChange makes the checkbox display-only, so the whole
                        // row's clickable handles the tap.
                        Checkbox(checked = checked, onCheckedChange = null)
                        Text(chat.title)
                    }
                }
            }
            // Needs at least one pick, and is disabled while sending so the same list cannot be
            // confirmed twice.
            Button(
                onClick = { onConfirm(picked.value) },
                enabled = !isSending && picked.value.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            ) { Text(if (isSending) "Отправка…" else "Отправить") }
        }
    }
}
