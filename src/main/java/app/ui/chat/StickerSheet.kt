/*
 * Builds a chat's sticker picker dialog around a set of remembered states that load code fills and
 * the dialog reads. ChatLoadAction runs once when the sheet enters composition and gets all of
 * those states. setInstalled reloads them through ChatListLoader after a pack is added or removed.
 * Switching to the catalog view starts ChatHistoryLoadCoroutine. Taps go through pick, which
 * records the sticker as recent, rereads the recent list and only then calls onSend. StickerRow
 * draws each row of thumbnails and labels every thumbnail for the screen reader.
 */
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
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
import app.chat.StickerResetContext
import app.ui.theme.Brand
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sticker picker of a chat: the recent stickers, then the user's packs; a tap sends the sticker ([onSend] with its
 * pack) and puts it first among the recent ones. "Каталог" lists every pack, to add to or remove from the user's own.
 * ChatLoadAction shows the packs kept for the user at once (also offline) and refreshes them from the server
 * (launchCacheRefresh); the catalog loads through ChatHistoryLoadCoroutine, and ChatListLoader reloads after a change.
 */
@Composable
fun StickerPickerSheet(api: ApiClient, onSend: (TwintySticker, Int) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // The scope is tied to this composition and is cancelled when the sheet leaves. Main.immediate
    // starts launched work at once when the caller is already on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    // Both stores are created once per composition, not on every recomposition.
    val recentStore = remember { RecentStickerStore(context) }
    val cache = remember { StickerResetContext(context) }
    val userId = remember { api.getUserId() }
    // The recent list is read from the store synchronously at first composition, so recent
    // stickers show before any network result.
    val recent = remember { mutableStateOf(recentStore.loadStickers()) }
    val packs = remember { mutableStateOf<List<TwintyStickerPack>>(emptyList()) }
    // Held as List<*>; the catalog view keeps only TwintyStickerPack elements when it draws the
    // list.
    val catalog = remember { mutableStateOf<List<*>>(emptyList<TwintyStickerPack>()) }
    val uninstalled = remember { mutableStateOf<List<TwintyStickerPack>>(emptyList()) }
    val tab = remember { mutableStateOf<PickerTab>(RecentTab) }
    val suggested = remember { mutableStateMapOf<Int, TwintyStickerPack>() }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val page = remember { mutableIntStateOf(0) }
    val selected = remember { mutableStateOf<TwintyStickerPack?>(null) }
    // Local view state only: it picks which list the dialog shows and is not handed to any loader.
    var showCatalog by remember { mutableStateOf(false) }
    // The key Unit makes this run once per entry into composition. Its coroutine is cancelled if
    // the sheet closes mid-load.
    LaunchedEffect(Unit) {
        ChatLoadAction(recentStore, userId, cache, 12, recent, suggested, packs, catalog, uninstalled, tab, busy, error, page, this, context, selected, api, null).invoke(this, null)
    }

    // The order is store, reread, then send, so recent.value already shows the store's new order
    // when onSend runs.
    fun pick(sticker: TwintySticker, packId: Int) {
        // The pack id is stored with the sticker, so a later tap in the recent row sends it with
        // the same pack.
        recentStore.addSticker(RecentSticker(sticker.id, sticker.imageUrl, packId))
        recent.value = recentStore.loadStickers()
        onSend(sticker, packId)
    }

    // The server call runs on IO. On success the states are reloaded, so both lists and the
    // catalog buttons reflect the change. On failure the exception's message is shown, or a fixed
    // text when it has none.
    fun setInstalled(pack: TwintyStickerPack, add: Boolean) = scope.launch {
        runCatching { withContext(Dispatchers.IO) { if (add) api.addStickerPack(pack.id) else api.removeStickerPack(pack.id) } }
            .onSuccess { ChatListLoader(12, userId, null, scope, context, recent, busy, error, packs, catalog, uninstalled, tab, selected, suggested, recentStore, cache, api, true).invoke(scope, null) }
            .onFailure { error.value = it.message ?: "Не удалось изменить набор" }
    }

    // The dialog body is capped at 420dp and scrolls, so long pack lists stay inside the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (!showCatalog) "Стикеры" else "Каталог стикеров") },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                // The error is shown above both views and stays until a load or reload replaces
                // it.
                error.value?.let { Text(it, color = TgSecondary) }
                if (!showCatalog) {
                    // The "Недавние" heading and row are left out entirely while the recent list
                    // is empty.
                    if (recent.value.isNotEmpty()) {
                        Text("Недавние", color = TgSecondary)
                        StickerRow(recent.value.map { TwintySticker(it.id, it.imageUrl, 0) to it.packId }, "Недавний стикер") { s, p -> pick(s, p) }
                    }
                    // The hint also shows while the first load is still running, since packs
                    // starts empty.
                    if (packs.value.isEmpty()) Text("Добавьте наборы из каталога", color = TgSecondary)
                    packs.value.forEach { pack ->
                        Text(pack.title, color = TgText)
                        StickerRow(pack.stickers.map { it to pack.id }, "Стикер") { s, p -> pick(s, p) }
                    }
                } else catalog.value.filterIsInstance<TwintyStickerPack>().forEach { pack ->
                    Row {
                        Text("${pack.title} · ${pack.stickerCount}", color = TgText, modifier = Modifier.weight(1f))
                        // The label follows pack.installed from the catalog entry. After a
                        // successful toggle the reload brings a fresh catalog, so the button
                        // flips.
                        if (pack.installed) TextButton(onClick = { setInstalled(pack, false) }) { Text("Удалить ${pack.title}", color = Brand) }
                        else TextButton(onClick = { setInstalled(pack, true) }) { Text("Добавить ${pack.title}", color = Brand) }
                    }
                    // Catalog thumbnails are previews only: their tap handler does nothing, so
                    // nothing is sent from the catalog view.
                    StickerRow(pack.stickers.map { it to pack.id }, "Стикер набора") { _, _ -> }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                showCatalog = !showCatalog
                if (showCatalog) scope.launch { ChatHistoryLoadCoroutine(userId, cache, catalog, busy, error, api).invoke() }
            }) { Text(if (!showCatalog) "Каталог" else "Мои стикеры", color = Brand) }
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
                // The click hands back the sticker together with the pack id it was paired with in
                // this row.
                showStickerThumbPlain(sticker.imageUrl) { onClick(sticker, packId) }
            }
        }
    }
}
