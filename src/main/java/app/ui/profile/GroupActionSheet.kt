/*
 * Builds the content of a bottom sheet as a ColumnScope composable lambda and picks which action
 * rows to show from isChannel, isLocked and the GroupDetails held in infoState. Each row's click
 * handler is an object created under remember. It gets dismissState and the MutableState flag for
 * the next sheet or dialog, so the parent screen reacts by reading those flags. There are three
 * cases: an unlocked channel the user is a member of, a channel with loaded details the user is
 * not a member of, and everything else, including groups and channels whose details are still
 * null.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Report
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.GroupDetails
import app.ui.chats.StateResetAction

/**
 * Bottom‑sheet действий с группой или каналом: пожаловаться, отписаться или выйти, стереть историю,
 * удалить, пригласить по ссылке.
 */
internal fun GroupActionSheet(
    isChannel: Boolean,
    isLocked: Boolean,
    infoState: MutableState<GroupDetails?>,
    ctx: Context,
    dismissState: MutableState<Boolean>,
    reportSheet: MutableState<Boolean>,
    leaveState: MutableState<Boolean>,
    deleteState: MutableState<Boolean>,
    deleteChannelState: MutableState<Boolean>,
    inviteState: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    Column(
        Modifier.Companion.fillMaxWidth().navigationBarsPadding().padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        // Comparing isMember with true sends null details to the else branch, so a channel whose
        // details are not loaded yet shows no subscriber rows.
        if (isChannel && !isLocked && infoState.value?.isMember == true) {
            // remember without keys builds the handler once for this call site and keeps the same
            // MutableState objects, so later value changes are still seen through them.
            val actor = remember { StateResetAction(24, dismissState, reportSheet) }
            sheetItem(Icons.Outlined.Report, "Пожаловаться", accent = true, onClick = actor)

            val actor2 = remember { StateResetAction(25, dismissState, leaveState) }
            sheetItem(Icons.AutoMirrored.Outlined.Logout, "Отписаться", accent = true, onClick = actor2)
        } else {
            // Only channels with loaded details get a non-null value here; a group always yields
            // null and goes on to the history and leave rows.
            val actor3 = if (isChannel) infoState.value else null
            // Example: a locked channel with isMember false fails the first check because of
            // isLocked, lands here, and shows only report and cancel.
            if (actor3 != null && !actor3.isMember) {
                val actor4 = remember { StateResetAction(26, dismissState, reportSheet) }
                sheetItem(Icons.Outlined.Report, "Пожаловаться", accent = true, onClick = actor4)

                val actor5 = remember { Strings2ToSettingsInvoker(28, dismissState) }
                sheetItem(Icons.Filled.Close, "Отмена", onClick = actor5)
            } else {
                val actor6 = remember { StateResetAction(27, dismissState, deleteState) }
                sheetItem(Icons.Outlined.Delete, if (isChannel) "Стереть посты" else "Стереть переписку", onClick = actor6)

                val group = infoState.value
                // The creator gets a single delete row; anyone else gets a leave row plus a second
                // delete row.
                if (group != null && group.iAmCreator) {
                    val actor7 = remember { StateResetAction(28, dismissState, deleteChannelState) }
                    sheetItem(Icons.Outlined.Delete, if (isChannel) "Удалить канал" else "Удалить группу", accent = true, onClick = actor7)
                } else {
                    val actor8 = remember { StateResetAction(29, dismissState, leaveState) }
                    sheetItem(Icons.AutoMirrored.Outlined.Logout, if (isChannel) "Отписаться" else "Выйти из чата", accent = true, onClick = actor8)

                    val actor9 = remember { TokenStoreInvoker(0, dismissState, leaveState) }
                    sheetItem(Icons.Outlined.Delete, if (isChannel) "Удалить канал" else "Удалить чат", accent = true, onClick = actor9)
                }

                val group2 = infoState.value
                // Groups always show the invite row; a channel shows it only when details are
                // loaded and the user is creator or admin, or canInviteByLink is set, so a channel
                // with null details shows none.
                val needInvite = !isChannel || (group2 != null && (group2.iAmCreator || group2.iAmAdmin || group2.canInviteByLink))
                if (needInvite) {
                    // Unlike the other handlers, this one is keyed on infoState and ctx, so
                    // passing a different state object or Context rebuilds it.
                    val actor10 = remember(infoState, ctx) { ContextStateAction(dismissState, ctx, infoState, inviteState, 4) }
                    sheetItem(Icons.Filled.Link, "Пригласить по ссылке", onClick = actor10)
                }

                val actor11 = remember { Strings2ToSettingsInvoker(29, dismissState) }
                sheetItem(Icons.Filled.Close, "Отмена", onClick = actor11)
            }
        }
    }
}
