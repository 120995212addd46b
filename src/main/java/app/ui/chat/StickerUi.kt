package app.ui.chat

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.api.ApiClient
import app.api.Sticker
import app.api.StickerPack
import app.ui.theme.LocalThemeColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One sticker pack in a sheet (StickerPackSheetContent): loads pack [packId] as IndexLoadLambda does, shows its stickers
 * and adds or removes it; [onChanged] runs after a toggle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StickerPackSheet(api: ApiClient, packId: Int, onDismiss: () -> Unit, onStickerClick: (Sticker) -> Unit, onChanged: () -> Unit, showBackButton: Boolean = false, onBackClick: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val isLoading = remember(packId) { mutableStateOf(true) }
    val errorMessage = remember(packId) { mutableStateOf<String?>(null) }
    val pack = remember(packId) { mutableStateOf<StickerPack?>(null) }
    val isSending = remember(packId) { mutableStateOf(false) }
    LaunchedEffect(packId) {
        val loaded = runCatching { withContext(Dispatchers.IO) { api.getStickerPack(packId) } }
        // The states are set on the main thread, where the sheet composes.
        withContext(Dispatchers.Main) {
            pack.value = loaded.getOrNull()
            errorMessage.value = loaded.exceptionOrNull()?.let { it.message ?: "Не удалось загрузить набор" }
            isLoading.value = false
        }
    }
    val theme = LocalThemeColors.current
    ModalBottomSheet(onDismissRequest = onDismiss) {
        StickerPackSheetContent(theme, scope, api, onChanged, showBackButton, onBackClick, onStickerClick, isLoading, errorMessage, pack, isSending)(this)
    }
}
