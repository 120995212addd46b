package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.TwintyGifItem
import app.ui.theme.Brand
import app.ui.theme.LocalThemeColors
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The GIF picker of a chat: the favourite GIFs, then trending ones or those found by the query; a tap sends the GIF
 * ([onSend]), the star adds it to the favourites or takes it out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GifPickerSheet(api: ApiClient, onSend: (TwintyGifItem) -> Unit, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    var query by remember { mutableStateOf("") }
    var found by remember { mutableStateOf<List<TwintyGifItem>>(emptyList()) }
    var favorites by remember { mutableStateOf<List<TwintyGifItem>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }

    fun loadFavorites() = scope.launch {
        // The lists are set on the main thread, where the sheet composes.
        runCatching { withContext(Dispatchers.IO) { api.getCommentGifsLibrary() } }.onSuccess { withContext(Dispatchers.Main) { favorites = it.favorites } }
    }
    LaunchedEffect(Unit) { loadFavorites() }
    LaunchedEffect(query) {
        runCatching { withContext(Dispatchers.Main.immediate) { withContext(Dispatchers.IO) { api.searchGifs("search", query, "").first } } }
            .onSuccess { withContext(Dispatchers.Main) { found = it; error = null } }
            .onFailure { withContext(Dispatchers.Main) { error = it.message ?: "Не удалось загрузить GIF" } }
    }

    fun toggleFavorite(gif: TwintyGifItem) = scope.launch {
        runCatching { withContext(Dispatchers.IO) { api.toggleFavoriteGif(gif) } }.onSuccess { loadFavorites() }.onFailure { error = it.message }
    }

    // A bottom sheet, as the poll sheet: a text field in an AlertDialog kept the dialog's layout from settling.
    // Each GIF is the first commit's tile, FavoriteGridItem (a tap sends it, its star adds or takes out the favourite).
    val colors = LocalThemeColors.current
    val favoriteUrls = favorites.mapTo(HashSet()) { it.url }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Text("GIF", color = TgText)
            TextField(value = query, onValueChange = { query = it }, placeholder = { Text("Поиск GIF") })
            error?.let { Text(it, color = TgSecondary) }
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 420.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (favorites.isNotEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) { Text("Избранные", color = TgSecondary) }
                    items(favorites.size) { FavoriteGridItem(favorites, favoriteUrls, colors, onSend, ::toggleFavorite)(this, it) }
                }
                if (found.isEmpty()) item(span = { GridItemSpan(maxLineSpan) }) { Text("Ничего не найдено", color = TgSecondary) }
                items(found.size) { FavoriteGridItem(found, favoriteUrls, colors, onSend, ::toggleFavorite)(this, it) }
            }
            TextButton(onClick = onDismiss) { Text("Закрыть", color = Brand) }
        }
    }
}
