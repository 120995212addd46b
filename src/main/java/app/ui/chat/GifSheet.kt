package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.TwintyGifItem
import app.ui.theme.Brand
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import coil.compose.AsyncImage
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
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().heightIn(max = 520.dp).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp)) {
            Text("GIF", color = TgText)
            TextField(value = query, onValueChange = { query = it }, placeholder = { Text("Поиск GIF") })
            error?.let { Text(it, color = TgSecondary) }
            if (favorites.isNotEmpty()) {
                Text("Избранные", color = TgSecondary)
                favorites.forEach { GifRow(it, true, onSend, ::toggleFavorite) }
            }
            if (found.isEmpty()) Text("Ничего не найдено", color = TgSecondary)
            found.forEach { gif -> GifRow(gif, favorites.any { it.url == gif.url }, onSend, ::toggleFavorite) }
            TextButton(onClick = onDismiss) { Text("Закрыть", color = Brand) }
        }
    }
}

@Composable
private fun GifRow(gif: TwintyGifItem, favorite: Boolean, onSend: (TwintyGifItem) -> Unit, onStar: (TwintyGifItem) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(model = gif.previewUrl, contentDescription = "GIF ${gif.title}", modifier = Modifier.size(72.dp).clickable { onSend(gif) })
        Text(gif.title, color = TgText, modifier = Modifier.weight(1f))
        TextButton(onClick = { onStar(gif) }) { Text(if (favorite) "★ ${gif.title}" else "☆ ${gif.title}", color = Brand) }
    }
}
