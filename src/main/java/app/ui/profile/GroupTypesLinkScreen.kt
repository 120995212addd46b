package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import app.api.ChannelUsernameCheck
import app.chat.ProfileCache
import app.ui.chats.CheckUsernameCall
import kotlinx.coroutines.delay

/**
 * Public or private type of a group or channel, its public @link (checked while typing) and
 * whether joining needs approval. onSave gets (isPublic, joinRequests, isProtected, username).
 */
@Composable
fun GroupTypesLinkScreen(
    groupId: Int,
    apiClient: ApiClient,
    links: List<String>,
    title: String,
    isPublic: Boolean,
    requiresApproval: Boolean,
    isProtected: Boolean,
    onBack: () -> Unit,
    onSave: (Boolean, Boolean, Boolean, String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val publicState = remember { mutableStateOf(isPublic) }
    val approvalState = remember { mutableStateOf(requiresApproval) }
    var username by remember { mutableStateOf(links.firstOrNull { !it.contains('/') }.orEmpty()) }
    var check by remember { mutableStateOf<ChannelUsernameCheck?>(null) }
    var saving by remember { mutableStateOf(false) }

    // Checks the typed name half a second after the last edit; a newer edit cancels the older check.
    LaunchedEffect(username, publicState.value) {
        check = null
        if (!publicState.value || username.isBlank()) return@LaunchedEffect
        delay(500)
        check = try { withContext(Dispatchers.IO) { CheckUsernameCall(apiClient, username)() } } catch (e: Exception) { null }
    }

    Column(Modifier.fillMaxSize().background(tgBg).statusBarsPadding().navigationBarsPadding()) {
        Row(Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = tgText)
            }
            Spacer(Modifier.width(8.dp))
            Text(title.ifBlank { "Тип и ссылка" }, color = tgText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            TextButton(enabled = !saving && (!publicState.value || username.isNotBlank()), onClick = {
                saving = true
                scope.launch {
                    try {
                        val r = withContext(Dispatchers.IO) { SaveChannelVisibility(apiClient, groupId, username, publicState, approvalState) }
                        onSave(r.isPublic, r.joinRequestsEnabled, isProtected, r.publicUsername)
                    } catch (e: Exception) {
                        ProfileCache.showErrorIfOnline(context, e, "Не удалось сохранить")
                    } finally {
                        saving = false
                    }
                }
            }) { Text("Сохранить", color = brandColor) }
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            Column(Modifier.clip(RoundedCornerShape(16.dp)).background(tgElevated)) {
                for ((value, label) in listOf(true to "Публичный", false to "Частный")) {
                    Row(
                        Modifier.fillMaxWidth().clickable { publicState.value = value }.padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = publicState.value == value, onClick = { publicState.value = value })
                        Text(label, color = tgText, fontSize = 16.sp)
                    }
                }
            }
            Spacer(Modifier.height(14.dp))
            if (publicState.value) {
                OutlinedTextField(
                    value = username,
                    onValueChange = { username = it.trim().removePrefix("@") },
                    singleLine = true,
                    label = { Text("Публичная ссылка") },
                    modifier = Modifier.fillMaxWidth(),
                )
                val c = check
                if (c != null) {
                    Text(
                        c.message.ifBlank { if (c.valid && c.available) "Ссылка свободна" else "Ссылка недоступна" },
                        color = if (c.valid && c.available) brandColor else tgSecondary,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(4.dp),
                    )
                }
            } else {
                links.firstOrNull { it.contains('/') }?.let { Text(it, color = tgSecondary, fontSize = 14.sp) }
            }
            Spacer(Modifier.height(14.dp))
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(tgElevated)
                    .clickable { approvalState.value = !approvalState.value }.padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Заявки на вступление", color = tgText, fontSize = 16.sp, modifier = Modifier.weight(1f))
                Switch(checked = approvalState.value, onCheckedChange = { approvalState.value = it })
            }
        }
    }
}
