/*
 * Shows the account's blocked users on one of three screens, chosen from three states: loading,
 * error and the user list. All three are handed to DocumentsLoader, which runs once on entry and
 * again from the retry link. Each list row is drawn by BlockedUserItemContent, which also receives
 * pendingId and the list state. BlockedUserRowChanged draws one row from a user, a busy flag and
 * an unblock callback.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.BlockedUser
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

/**
 * Settings "Заблокированные": the users this account blocked, each with an unblock button. The list
 * loads once on entry; a failed load with nothing shown offers a retry.
 */
@Composable
fun BlockedUsersScreen(api: ApiClient, onBack: () -> Unit) {
    // context goes only to the rows; scope goes to the rows and to the retry link.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts true, so the first frame shows the spinner instead of the empty-list message before
    // DocumentsLoader has run.
    val loading = remember { mutableStateOf(true) }
    // null means there is nothing to report; a message replaces the list only while the list is
    // empty.
    val error = remember { mutableStateOf<String?>(null) }
    val users = remember { mutableStateOf<List<BlockedUser>>(emptyList()) }
    // Id of the user whose unblock is in flight, null when none; it also marks that row busy.
    val pendingId = remember { mutableStateOf<Int?>(null) }
    // Keyed on Unit, so this runs once when the screen enters composition and recomposition does
    // not restart it.
    LaunchedEffect(Unit) { DocumentsLoader(api, loading, error, users) }
    Column(modifier = Modifier.fillMaxSize().background(tgBg).statusBarsPadding()) {
        Row(modifier = Modifier.fillMaxWidth().height(52.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = tgText,
                modifier = Modifier.padding(start = 4.dp).size(44.dp).clip(CircleShape).clickable(onClick = onBack).padding(10.dp)
            )
            Text("Заблокированные", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        val list = users.value
        // The branches are checked in order, and the first two need an empty list. Once users
        // holds entries, the list shows even while loading is true or an error is set: with three
        // users and an error set, three rows appear and no error text.
        when {
            loading.value && list.isEmpty() -> Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandColor)
            }
            // Reached only when loading is false, the list is still empty and an error is set.
            error.value != null && list.isEmpty() -> Box(Modifier.weight(1f).fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(error.value ?: "", color = tgSecondary, fontSize = 14.sp)
                    Spacer(Modifier.height(12.dp))
                    // Retry calls DocumentsLoader again in the screen's scope with the same three
                    // states, so its outcome comes back through the branches above.
                    Text(
                        "Повторить", color = brandColor, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clickable { scope.launch { DocumentsLoader(api, loading, error, users) } }
                    )
                }
            }
            else -> LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 28.dp)) {
                item { with(BlockedUsersHintLambda) { invoke() } }
                // Reached with an empty list only when loading is false and no error is set.
                if (list.isEmpty()) {
                    item { Text("Вы никого не блокировали", modifier = Modifier.padding(4.dp), color = tgSecondary, fontSize = 15.sp) }
                }
                // Rows are keyed by user id, so ids must be unique within the list, because
                // LazyColumn rejects duplicate keys.
                items(list.size, key = { list[it].id }) { index ->
                    BlockedUserItemContent(list, scope, pendingId, api, context, users, index)
                }
            }
        }
    }
}

/** One blocked user: avatar, name, @username and the unblock button (a spinner while [busy]). */
@Composable
fun BlockedUserRowChanged(user: BlockedUser, busy: Boolean, onUnblock: () -> Any?) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(tgElevated).padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AvatarBubble(title = user.fullName, avatarColor = brandColor, size = 44.dp, photoUrl = user.avatar)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name column the width left between the avatar and the action, so a
        // long name is cut with an ellipsis and does not push the button out.
        Column(modifier = Modifier.weight(1f)) {
            Text(user.fullName, color = tgText, fontSize = 16.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (user.username.isNotBlank()) Text("@" + user.username, color = tgSecondary, fontSize = 13.sp, maxLines = 1)
        }
        // While busy, a spinner replaces the button, so the row offers no unblock tap until busy
        // turns false.
        if (busy) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = brandColor, strokeWidth = 2.dp)
        } else {
            // The padding comes after clickable, so it enlarges the tap area; onUnblock's return
            // value is ignored.
            Text(
                "Разблокировать", color = brandColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).clickable { onUnblock() }.padding(8.dp)
            )
        }
    }
}
