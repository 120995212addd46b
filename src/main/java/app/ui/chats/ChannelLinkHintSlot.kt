/*
 * Stacks a placeholder under the link field in a top-start Box. The hint reads linkState, so
 * typing the first character recomposes the slot and removes it.
 */
package app.ui.chats

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

// Оформление поля имени ссылки при создании канала: пока поле пустое, поверх него видна подсказка.
internal class ChannelLinkHintSlot(private val linkState: MutableState<String>) {
  @Composable
  operator fun invoke(inner: @Composable () -> Unit) = Box(Modifier, Alignment.TopStart) {
      // Only an empty string shows the hint, so a single space hides it.
      if (linkState.value.isEmpty())
          Text("имя_ссылки", color = tgSecondary.copy(alpha = .55f), fontSize = 15.sp)
      inner()
  }
}
