/*
 * Composable body of a confirmation sheet for deleting a channel or chat. It builds a centred
 * column with a question, an explanatory line and three full-width clickable text rows: transfer
 * ownership and leave, delete for everyone, and cancel. All wording switches on isGroup, and the
 * title falls back to a placeholder when blank. Each row's click handler is a remembered object
 * built from the shared MutableStates, so recompositions reuse it. Every handler receives
 * dialogVisible, so all three actions can act on the same dialog state.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.contacts.ClickAction
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

class DeleteConfirmSheet(val selectedMember: MutableState<Any?>, val context: Context, val onClearHistory: () -> Unit, val isGroup: MutableState<Boolean>, val chatTitle: MutableState<String>, val dialogVisible: MutableState<Boolean>, val canTransfer: MutableState<Boolean>, val isVisible: MutableState<Boolean>) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        // The horizontal padding is applied first and the vertical padding second, giving 24dp on
        // both sides plus 8dp above and 28dp below.
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(top = 8.dp, bottom = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A blank or whitespace-only title is replaced by a placeholder. For example, isGroup
            // true with chatTitle "  " yields the channel question quoting «Канал». The non-group
            // branch uses «Группа» instead.
            val str = if (this@DeleteConfirmSheet.isGroup.value) {
                val strValue = this@DeleteConfirmSheet.chatTitle.value
                "Вы точно хотите удалить канал «" + (if (strValue.isBlank()) "Канал" else strValue) + "»?"
            } else {
                val strValue = this@DeleteConfirmSheet.chatTitle.value
                "Вы точно хотите удалить чат «" + (if (strValue.isBlank()) "Группа" else strValue) + "»?"
            }
            Text(
                str,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = TgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            Spacer(Modifier.height(10.dp))
            // The secondary line explains why ownership should be transferred, phrased for
            // subscribers when isGroup is true and for other members otherwise.
            val str2 = if (this@DeleteConfirmSheet.isGroup.value) "Передайте права владельца, чтобы канал остался у подписчиков" else "Передайте права владельца, чтобы остальные участники могли продолжить общение"
            Text(
                str2,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = TgSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp
            )
            Spacer(Modifier.height(24.dp))
            // Keyed only on selectedMember and context. A change to dialogVisible, canTransfer or
            // isVisible alone keeps the previously built action and the state objects it captured.
            val leaveAction = remember(this@DeleteConfirmSheet.selectedMember, this@DeleteConfirmSheet.context) {
                LeaveChannelAction(this@DeleteConfirmSheet.context, this@DeleteConfirmSheet.dialogVisible, this@DeleteConfirmSheet.selectedMember, this@DeleteConfirmSheet.canTransfer, this@DeleteConfirmSheet.isVisible, 1)
            }
            // Both action rows use AppVersion.accentColor, while the cancel row below uses TgText.
            Text(
                "Передать права и выйти",
                modifier = Modifier.fillMaxWidth().clickable(onClick = leaveAction).padding(vertical = 14.dp),
                color = AppVersion.accentColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            val str4 = if (this@DeleteConfirmSheet.isGroup.value) "Удалить канал у всех" else "Удалить чат у всех"
            // Keyed only on onClearHistory, so a new callback rebuilds the action, but a different
            // dialogVisible object alone does not.
            val deleteAction = remember(this@DeleteConfirmSheet.onClearHistory) {
                ClickAction(this@DeleteConfirmSheet.onClearHistory, this@DeleteConfirmSheet.dialogVisible, 8)
            }
            Text(
                str4,
                modifier = Modifier.fillMaxWidth().clickable(onClick = deleteAction).padding(vertical = 14.dp),
                color = AppVersion.accentColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // Remembered with no keys, so it is built once while this composable stays in the
            // composition and keeps the first dialogVisible it captured.
            val cancelAction = remember {
                StateSetterAction2(14, this@DeleteConfirmSheet.dialogVisible)
            }
            Text(
                "Отменить",
                modifier = Modifier.fillMaxWidth().clickable(onClick = cancelAction).padding(vertical = 14.dp),
                color = TgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
