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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.JoinRequest
import app.ui.components.AvatarBubble
import app.ui.theme.TgRed
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

/** Colour of the "Отклонить" label. */
internal val rejectTextColor: Color = TgRed

/** Pending requests to join a group or channel, each approved or rejected in place. */
@Composable
fun GroupJoinRequestsScreen(groupId: Int, apiClient: ApiClient, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val requests: MutableState<List<JoinRequest>> = remember { mutableStateOf(emptyList()) }
    // The user id whose request is being answered; 0 when none, and then every button is enabled.
    val busyUserId: MutableState<Int?> = remember { mutableStateOf(0) }

    LaunchedEffect(groupId) { loadJoinRequests(context, loading, apiClient, groupId, requests) }

    Column(Modifier.fillMaxSize().background(tgBg).statusBarsPadding().navigationBarsPadding()) {
        Row(Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = tgText)
            }
            Spacer(Modifier.width(8.dp))
            Text("Заявки на вступление", color = tgText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        when {
            loading.value && requests.value.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandColor)
            }
            requests.value.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Заявок нет", color = tgSecondary)
            }
            else -> LazyColumn(Modifier.fillMaxSize()) {
                items(items = requests.value, key = { it.id }) { r ->
                    val name = r.fullName.ifBlank { r.username }
                    val enabled = busyUserId.value == 0
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        AvatarBubble(name, brandColor, 48.dp, photoUrl = r.avatarUrl)
                        Spacer(Modifier.width(14.dp))
                        Column(Modifier.weight(1f)) {
                            Text(name, color = tgText, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            if (r.username.isNotBlank()) Text("@" + r.username, color = tgSecondary, fontSize = 13.sp, maxLines = 1)
                        }
                        TextButton(enabled = enabled, onClick = {
                            busyUserId.value = r.userId
                            scope.launch { joinRequestAction(context, false, apiClient, groupId, r.userId, requests, busyUserId) }
                        }) { RejectButtonLabel(this) }
                        TextButton(enabled = enabled, onClick = {
                            busyUserId.value = r.userId
                            scope.launch { joinRequestAction(context, true, apiClient, groupId, r.userId, requests, busyUserId) }
                        }) { AcceptButtonContent(this) }
                    }
                }
            }
        }
    }
}
