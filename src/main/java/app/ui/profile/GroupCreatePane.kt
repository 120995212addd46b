package app.ui.profile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.chat.ChatPreview
import app.chat.ProfileCache
import app.ui.theme.Brand
import app.ui.theme.TgBg
import app.ui.theme.TgElevated
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The compose screen's creation panes (its CreateGroupPick, CreateGroupDetails and
 * CreateChannelDetails): a group picks its members from the direct chats, then gets a title and a
 * description; a channel gets a title, a description and, for a public channel, its link name.
 * Created, its chat id ("g_<id>") goes to [onCreated].
 */
@Composable
fun GroupCreatePane(channel: Boolean, conversations: List<ChatPreview>, api: ApiClient, onBack: () -> Unit, onCreated: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var members by remember { mutableStateOf<Set<Int>?>(if (channel) emptySet() else null) }
    var title by remember { mutableStateOf("") }
    var about by remember { mutableStateOf("") }
    var link by remember { mutableStateOf("") }
    var saving by remember { mutableStateOf(false) }
    val picked = members
    if (picked == null) {
        GroupPickMembersScreen("Новая группа", "Выберите участников", conversations, emptySet(), "Далее", onBack = onBack, onConfirm = { members = it })
        return
    }
    fun create() {
        saving = true
        scope.launch {
            try {
                val id = withContext(Dispatchers.IO) {
                    api.createGroup(title, picked.toList(), about.trim(), if (channel && link.isNotBlank()) "public" else "private", null, channel, link.trim())
                }
                onCreated("g_$id")
            } catch (e: Exception) {
                ProfileCache.showErrorIfOnline(context, e, if (channel) "Не удалось создать канал" else "Не удалось создать группу")
            } finally {
                saving = false
            }
        }
    }
    Column(Modifier.fillMaxSize().background(TgBg).padding(16.dp)) {
        editFieldCardDefault(title, { title = it }, true, if (channel) "Название канала" else "Название группы", TgElevated,
            showClearButton = false, onClearClick = {}, enabled = !saving)
        Spacer(Modifier.height(10.dp))
        editFieldCardDefault(about, { about = it }, false, "Описание", TgElevated, minHeight = 88.dp, showClearButton = false, onClearClick = {}, enabled = !saving)
        if (channel) {
            Spacer(Modifier.height(10.dp))
            editFieldCardDefault(link, { link = it }, true, "имя_ссылки", TgElevated, showClearButton = false, onClearClick = {}, enabled = !saving)
        }
        Spacer(Modifier.height(16.dp))
        TextButton(onClick = {
            if (title.isBlank()) Toast.makeText(context, "Введите название", Toast.LENGTH_SHORT).show() else create()
        }, enabled = !saving, modifier = Modifier.fillMaxWidth()) { Text("Создать", color = Brand) }
    }
}
