package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.TwintyGifItem
import app.ui.theme.Brand
import app.ui.theme.LocalThemeColors
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The GIF picker of a chat: trending GIFs or those found by the query, the recent ones or the favourites; a tap sends the GIF
 * ([onSend]), the star adds it to the favourites or takes it out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GifPickerSheet(api: ApiClient, onSend: (TwintyGifItem) -> Unit, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val queryState = remember { mutableStateOf("") }
    var query by queryState
    val sortOrder = remember { mutableStateOf(SortOrder.Trending) }
    val foundState = remember { mutableStateOf<List<TwintyGifItem>>(emptyList()) }
    val found by foundState
    val favoriteUrls = remember { mutableStateOf<Set<String>>(emptySet()) }
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    val loading = remember { mutableStateOf(false) }
    val loadingMore = remember { mutableStateOf(false) }
    val next = remember { mutableStateOf("") }
    val gridState = rememberLazyGridState()
    fun loader(refresh: Boolean) = GifSearchLoader(refresh, query, sortOrder.value, loading, errorState, loadingMore, next, api, favoriteUrls, foundState)

    // The first commit's StateUpdateTask loads the tab (trending or found by the query, the recent GIFs, the favourites)
    // through GifSearchLoader once the load before it has ended; the loader's next page comes as the grid nears its end.
    LaunchedEffect(query, sortOrder.value) {
        snapshotFlow { loading.value }.first { !it }
        StateUpdateTask(loading, queryState, sortOrder, scope, loading, errorState, loadingMore, next, api, favoriteUrls, foundState, null).invoke(this, null)
    }
    LaunchedEffect(gridState) { snapshotFlow { (gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >= found.lastIndex - 4 && found.isNotEmpty() }.filter { it }.collect { loader(false).load() } }

    fun toggleFavorite(gif: TwintyGifItem) = scope.launch {
        runCatching { withContext(Dispatchers.IO) { api.toggleFavoriteGif(gif) } }.onSuccess { loader(true).load() }.onFailure { error = it.message }
    }

    // A bottom sheet, as the poll sheet: a text field in an AlertDialog kept the dialog's layout from settling.
    // Each GIF is the first commit's tile, FavoriteGridItem (a tap sends it, its star adds or takes out the favourite).
    val colors = LocalThemeColors.current
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Text("GIF", color = TgText)
            TextField(value = query, onValueChange = { query = it }, placeholder = { Text("Поиск GIF") })
            Row {
                listOf("В тренде", "Недавние", "Избранные").forEachIndexed { i, label ->
                    TextButton(onClick = { sortOrder.value = SortOrder.entries[i] }) { Text(label, color = if (sortOrder.value.ordinal == i) Brand else TgSecondary) }
                }
            }
            error?.let { Text(it, color = TgSecondary) }
            LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 420.dp), gridState, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (found.isEmpty()) item(span = { GridItemSpan(maxLineSpan) }) { Text("Ничего не найдено", color = TgSecondary) }
                items(found.size) { FavoriteGridItem(found, favoriteUrls.value, colors, onSend, ::toggleFavorite)(this, it) }
            }
            TextButton(onClick = onDismiss) { Text("Закрыть", color = Brand) }
        }
    }
}
