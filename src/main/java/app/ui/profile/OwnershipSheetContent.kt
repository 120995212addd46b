/*
 * Fills a bottom-sheet column for choosing which group member receives ownership. The title and
 * subtitle are picked from the shared `transferMode` and `stayOnChannel` states. It then lists
 * every admin other than the current user and the creator. Each row gets a `LaunchAction` built
 * from the same shared states, client, group id, link and callbacks, so taps go to that object and
 * the row itself holds no logic. Reading these `MutableState` values during composition subscribes
 * this content to them, so changing any of them redraws the sheet. The `scope` parameter is not
 * used.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupMember
import app.ui.chats.LaunchAction
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope

internal class OwnershipSheetContent(
    private val transferMode: MutableState<Boolean>,
    private val stayOnChannel: MutableState<Boolean>,
    private val admins: MutableState<List<GroupMember>>,
    private val viewModel: CoroutineScope,
    private val repository: ApiClient,
    private val groupId: Int,
    private val inviteLink: String,
    private val context: Context,
    private val onRemove: () -> Unit,
    private val onTransfer: () -> Unit,
    private val isBusy: MutableState<Boolean>,
    private val pendingAction: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val columnModifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 24.dp)
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only `transferMode` affects the title, while the subtitle below also uses
            // `stayOnChannel`.
            val titleText = if (transferMode.value) {
                "Кому передать права?"
            } else {
                "Новый владелец"
            }
            val titleColor = tgText
            val titleSize = 18.sp
            val titleFontWeight = FontWeight.Bold
            val titleModifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
            Text(
                text = titleText,
                modifier = titleModifier,
                color = titleColor,
                fontSize = titleSize,
                fontWeight = titleFontWeight
            )
            // Four cases are possible. For example, `transferMode`=true with `stayOnChannel`=false
            // selects the text saying the user will leave the group after the transfer.
            val subtitleText = if (transferMode.value) {
                if (stayOnChannel.value) {
                    "После отписки канал останется у подписчиков"
                } else {
                    "После передачи вы выйдете из группы"
                }
            } else if (stayOnChannel.value) {
                "Вы останетесь администратором канала"
            } else {
                "Вы останетесь администратором группы"
            }
            // The two padding calls stack: 20 dp on each side from the first, then 12 dp below
            // from the second.
            val subtitleModifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 12.dp)
            val subtitleColor = tgSecondary
            val subtitleSize = 13.sp
            Text(
                text = subtitleText,
                modifier = subtitleModifier,
                color = subtitleColor,
                fontSize = subtitleSize
            )
            // If every admin is the current user or the creator, the list is empty and only the
            // title and subtitle are shown.
            val filtered = admins.value.filter { !it.isYou && !it.isCreator }
            for (member in filtered) {
                // Every row reads the same `isBusy` value, so setting it to true disables all rows
                // at once, and clearing it enables them again after recomposition.
                val enabled = !isBusy.value
                // A new `LaunchAction` is built for each member on every recomposition, so it
                // always carries the current member and the current shared states.
                val actionCallback = LaunchAction(
                    viewModel, isBusy, transferMode, context, onRemove,
                    member, onTransfer, repository, groupId, inviteLink, pendingAction
                )
                transferMemberRowDefault(member, enabled, actionCallback)
            }
        }
    }
}
