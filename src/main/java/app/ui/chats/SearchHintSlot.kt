package app.ui.chats

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

// Оформление поля поиска в шапке списка чатов: подсказка видна, пока запрос пуст.
internal class SearchHintSlot(private val query: String) {
  @Composable
  operator fun invoke(inner: @Composable () -> Unit) {
      // query is a plain String; the hint changes only when the caller passes new text.
      if (query.isEmpty())
          Text(text = "Поиск чатов", color = tgSecondary, fontSize = 16.sp)
      inner()
  }
}
