/*
 * Builds a column of start-communication rows and wires each row to a click callback. Four rows
 * pass a kind number to StateAction, which on click writes a ChatTab pane into the shared
 * selectedGroup state for the caller to react to. The call row hands off to ContactActions, and
 * the invite row passes inviteLinkReady on to InviteLinkAction.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Dialpad
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PhoneInTalk
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * Item content of the start-communication list: rows to create a group, a channel or a group call,
 * to find a user by username or phone number, and to invite by link.
 */
class StartCommunicationItem constructor(
    val context: Context,
    val username: String,
    val scope: CoroutineScope,
    val inviteCode: String,
    val inviteLink: String,
    val settings: ApiClient,
    val index: Int,
    val selectedGroup: MutableState<Any?>,
    val inviteLinkReady: MutableState<Boolean>,
) {
/**
 * Each callback is wrapped in remember, so the same instance survives recomposition instead of
 * being rebuilt on every pass.
 */
@Composable
operator fun invoke(page: LazyItemScope) {
        Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
            actionRow(Icons.Outlined.Group, "Создать группу",
                remember { StateAction(19, selectedGroup) })
            actionRow(Icons.Outlined.Campaign, "Создать канал",
                remember { StateAction(20, selectedGroup) })
            actionRow(Icons.Outlined.PhoneInTalk, "Создать групповой звонок",
                remember(context) { ContactActions(context, 0) })
            actionRow(Icons.Outlined.AlternateEmail, "Найти по username",
                remember { StateAction(21, selectedGroup) })
            actionRow(Icons.Outlined.Dialpad, "Найти по номеру",
                remember { StateAction(22, selectedGroup) })
            // The label follows inviteLinkReady: while it holds true the row reads as preparing
            // the invitation, and any write to that state recomposes the row with the new text.
            actionRow(Icons.Outlined.Link,
                if (inviteLinkReady.value) "Готовим приглашение…" else "Пригласить по ссылке",
                remember(username, context, scope, inviteCode, inviteLink, settings, index) {
                    InviteLinkAction(username, context, scope, inviteLinkReady, inviteCode, inviteLink, settings, index, 0)
                },
            )
            // An 8 dp gap follows the last row.
            Spacer(Modifier.height(8.dp))
    }
}
}

/**
 * A click of the start-communication actions that moves [page] to a pane: kind 19 (and 18) the
 * group member pick, 20 the channel details, 21 find by username, 22 find by phone.
 */
class StateAction(private val kind: Int, private val page: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        // Any kind outside 20 to 22 falls to the else branch, so unknown numbers also open the
        // group pick; for example StateAction(21, s)() sets s.value to FindByUsername.
        page.value = when (kind) {
            20 -> ChatTab.CreateChannelDetails
            21 -> ChatTab.FindByUsername
            22 -> ChatTab.FindByPhone
            else -> ChatTab.CreateGroupPick
        }
    }
}
