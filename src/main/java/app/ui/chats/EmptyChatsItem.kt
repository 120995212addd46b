/*
 * Shows BotsCatalogHeroPreview as one lazy list item, taking no arguments.
 */
package app.ui.chats

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
private fun LazyItemScope.EmptyChatsItem() {
    BotsCatalogHeroPreview()
}
