/*
 * Lists a group's creator and admins in a lazy list under a back header, loaded once per group id
 * from the group details on the IO dispatcher. The effect writes three remembered values (loading
 * flag, ordered admins, whether the add row shows) and the layout reads them: a spinner, or the
 * list with an optional add-admin row on top. Rows only hand the tapped member or the add request
 * to the caller's callbacks, so nothing is changed on the server here.
 */
package app.ui.profile

import android.widget.Toast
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ProfileCache
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The creator and the admins of a group; the owner can add another admin. Tapping a row opens that
 * member.
 */
@Composable
fun GroupAdminsScreen(
    groupId: Int,
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onMemberClick: (GroupMember) -> Unit,
    onAddAdmin: () -> Unit,
) {
    val ctx = LocalContext.current
    // Starts true so the first frame shows the spinner; it is cleared in finally, so a failed load
    // also stops the spinner.
    var loading by remember { mutableStateOf(true) }
    var admins by remember { mutableStateOf(emptyList<GroupMember>()) }
    var canAdd by remember { mutableStateOf(false) }

    // Keyed by groupId, so a new id reruns the load; the remembered values are not keyed, so the
    // previous list stays on screen until the new load writes over it.
    LaunchedEffect(groupId) {
        try {
            val details = withContext(Dispatchers.IO) { twintyApi.getGroupDetails(groupId) }
            // The creator comes first, then the admins in server order.
            admins = details.members.filter { it.isCreator } + details.members.filter { it.isAdmin && !it.isCreator }
            // Only the creator gets the add row; an admin who is not the creator sees the list
            // alone.
            canAdd = details.iAmCreator
        } catch (e: Exception) {
            // On failure the list keeps its previous value, which is empty on a first load; the
            // error goes to ProfileCache.showErrorIfOnline with the screen's message.
            ProfileCache.showErrorIfOnline(ctx, e, "Не удалось загрузить администраторов")
        } finally {
            loading = false
        }
    }

    Column(Modifier.fillMaxSize().background(tgBg).statusBarsPadding().navigationBarsPadding()) {
        Row(Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).clip(CircleShape).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = tgText)
            }
            Spacer(Modifier.width(8.dp))
            Text("Администраторы", color = tgText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
        // The spinner needs both conditions: a failed first load ends with loading false and no
        // admins, so an empty list shows instead of an endless spinner.
        if (loading && admins.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandColor)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // AddAdminItem gives back content that is invoked here with the LazyItemScope
                // (this) of the item block.
                if (canAdd) item { AddAdminItem(onAddAdmin)(this) }
                // Keys must be unique in a LazyColumn; the two filters above never put one member
                // in both parts, so each member appears once if the details list each member once.
                items(items = admins, key = { it.id }) { m ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onMemberClick(m) }.padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AvatarBubble(m.displayName, brandColor, 48.dp, photoUrl = m.avatarUrl)
                        Spacer(Modifier.width(14.dp))
                        Column(Modifier.weight(1f)) {
                            Text(m.displayName, color = tgText, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // The creator sorts first, so the owner label is on the top member
                            // row.
                            Text(if (m.isCreator) "Владелец" else "Администратор", color = tgSecondary, fontSize = 13.sp)
                        }
                    }
                }
            }
        }
    }
}
