/*
 * Wraps the description field in a top-start Box that draws a placeholder first and the field
 * after it, so the field sits on top.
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

// Оформление поля описания при создании канала: пока поле пустое, поверх него видна подсказка.
internal class DescriptionHintSlot(private val descriptionState: MutableState<String>) {
  @Composable
  operator fun invoke(inner: @Composable () -> Unit) = Box(Modifier, Alignment.TopStart) {
      // This reads descriptionState on each recomposition, so the hint vanishes once any
      // character, even whitespace, is entered.
      if (descriptionState.value.isEmpty())
          Text("Описание", color = tgSecondary, fontSize = 16.sp)
      inner()
  }
}
