package app.ui.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.api.ApiClient
import app.api.TwintySticker
import app.api.TwintyStickerPack
import app.chat.RecentSticker
import app.chat.RecentStickerStore
import app.ui.theme.Brand
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sticker picker of a chat: the recent stickers, then the user's packs; a tap sends the sticker ([onSend] with its
 * pack) and puts it first among the recent ones. "Каталог" lists every pack, to add to or remove from the user's own.
 */
@Composable
fun StickerPickerSheet(api: ApiClient, onSend: (TwintySticker, Int) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val recentStore = remember { RecentStickerStore(context) }
    var recent by remember { mutableStateOf(recentStore.loadStickers()) }
    var packs by remember { mutableStateOf<List<TwintyStickerPack>>(emptyList()) }
    var catalog by remember { mutableStateOf<List<TwintyStickerPack>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    fun load() = scope.launch {
        runCatching { withContext(Dispatchers.IO) { api.loadStickerPacks().filterIsInstance<TwintyStickerPack>() to catalog?.let { api.getStickerCatalog() } } }
            // The lists are set on the main thread, where the sheet composes.
            .onSuccess { (mine, all) -> withContext(Dispatchers.Main) { packs = mine; if (all != null) catalog = all; error = null } }
            .onFailure { withContext(Dispatchers.Main) { error = it.message ?: "Не удалось загрузить стикеры" } }
    }
    LaunchedEffect(Unit) { load() }

    fun pick(sticker: TwintySticker, packId: Int) {
        recentStore.addSticker(RecentSticker(sticker.id, sticker.imageUrl, packId))
        recent = recentStore.loadStickers()
        onSend(sticker, packId)
    }

    fun setInstalled(pack: TwintyStickerPack, add: Boolean) = scope.launch {
        runCatching { withContext(Dispatchers.IO) { if (add) api.addStickerPack(pack.id) else api.removeStickerPack(pack.id) } }
            .onSuccess { load() }
            .onFailure { error = it.message ?: "Не удалось изменить набор" }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (catalog == null) "Стикеры" else "Каталог стикеров") },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                error?.let { Text(it, color = TgSecondary) }
                val all = catalog
                if (all == null) {
                    if (recent.isNotEmpty()) {
                        Text("Недавние", color = TgSecondary)
                        StickerRow(recent.map { TwintySticker(it.id, it.imageUrl, 0) to it.packId }, "Недавний стикер") { s, p -> pick(s, p) }
                    }
                    if (packs.isEmpty()) Text("Добавьте наборы из каталога", color = TgSecondary)
                    packs.forEach { pack ->
                        Text(pack.title, color = TgText)
                        StickerRow(pack.stickers.map { it to pack.id }, "Стикер") { s, p -> pick(s, p) }
                    }
                } else all.forEach { pack ->
                    Row {
                        Text("${pack.title} · ${pack.stickerCount}", color = TgText, modifier = Modifier.weight(1f))
                        if (pack.installed) TextButton(onClick = { setInstalled(pack, false) }) { Text("Удалить ${pack.title}", color = Brand) }
                        else TextButton(onClick = { setInstalled(pack, true) }) { Text("Добавить ${pack.title}", color = Brand) }
                    }
                    StickerRow(pack.stickers.map { it to pack.id }, "Стикер набора") { _, _ -> }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                if (catalog == null) scope.launch {
                    runCatching { withContext(Dispatchers.IO) { api.getStickerCatalog() } }.onSuccess { catalog = it }.onFailure { error = it.message }
                } else catalog = null
            }) { Text(if (catalog == null) "Каталог" else "Мои стикеры", color = Brand) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Закрыть", color = Brand) } },
    )
}

/** One row of sticker pictures, each named "[label] <id>" for the screen reader. */
@Composable
private fun StickerRow(stickers: List<Pair<TwintySticker, Int>>, label: String, onClick: (TwintySticker, Int) -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        stickers.forEach { (sticker, packId) ->
            Box(Modifier.size(56.dp).semantics { contentDescription = "$label ${sticker.id}" }) {
                showStickerThumbPlain(sticker.imageUrl) { onClick(sticker, packId) }
            }
        }
    }
}
