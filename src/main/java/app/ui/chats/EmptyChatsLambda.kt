/*
 * Defines the lazy-list item content type and a muted text row shown as the item when the search
 * returns no results.
 */
package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

/**
 * Its receiver is LazyItemScope, so values of this type fit directly as LazyColumn item content.
 */
typealias ComposableFunction3 = @Composable LazyItemScope.() -> Unit

// List item shown when the search finds nobody.
val EmptyChatsLambda: ComposableFunction3 = {
    Text(
        "Никого не нашли в Twin",
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        color = tgSecondary,
        fontSize = 14.sp,
    )
}
