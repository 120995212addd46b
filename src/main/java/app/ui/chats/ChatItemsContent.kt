package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.api.UserHit

// Элемент ленивого списка: строка для items[index], нажатие передаётся в itemRenderer.
internal class ChatItemsContent(
  private val items: List<UserHit>, private val itemRenderer: (UserHit) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
      // index comes from the lazy list and must be below items.size, or this throws.
      val item = items[index]
      peopleSearchRowDefault(item) {
          itemRenderer(item)
      }
  }
}
