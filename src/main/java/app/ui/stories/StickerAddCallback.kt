/*
 * Adds a new layer for a picked item to the editable layer list, selects it and closes the picker.
 * Kind 0 expects a nullable photo Uri, kind 1 a catalog sticker, and any other kind a gif. Each
 * new layer gets a fresh id and starts centered at 0.5, 0.5.
 */
package app.ui.stories

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.Sticker
import app.api.TwintyGifItem

class StickerAddCallback(
    private val stickers: SnapshotStateList<StoryLayer>,
    private val selectedId: MutableState<String?>,
    private val showPicker: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null Uri means nothing was picked, so the list, the selection and the picker
                // all stay unchanged.
                val uri = value as Uri?
                if (uri != null) {
                    // The Uri is stored as its string form in mediaUrl, with a starting scale of
                    // 1.2.
                    val layer = StoryLayer(
                        id = generateLayerId(),
                        type = StoryLayerType.Photo,
                        text = "",
                        x = 0.5f,
                        y = 0.5f,
                        scale = 1.2f,
                        mediaUrl = uri.toString(),
                    )
                    stickers.add(layer)
                    // Right after add, the last element is the new layer, so this selects it.
                    selectedId.value = stickers.lastOrNull()?.id
                    showPicker.value = false
                }
            }
            1 -> {
                val sticker = value as Sticker
                val id = generateLayerId()
                // Stickers start slightly larger than photos and gifs, at 1.25 against 1.2, and
                // keep their catalog id.
                val layer = StoryLayer(
                    id = id,
                    type = StoryLayerType.CatalogSticker,
                    text = "",
                    x = 0.5f,
                    y = 0.5f,
                    scale = 1.25f,
                    stickerId = sticker.id,
                    mediaUrl = sticker.imageUrl,
                )
                stickers.add(layer)
                selectedId.value = id
                showPicker.value = false
            }
            else -> {
                val gif = value as TwintyGifItem
                val id = generateLayerId()
                // The gif title goes into the text field and its url becomes mediaUrl.
                val layer = StoryLayer(
                    id = id,
                    type = StoryLayerType.Gif,
                    text = gif.title,
                    x = 0.5f,
                    y = 0.5f,
                    scale = 1.2f,
                    mediaUrl = gif.url,
                )
                stickers.add(layer)
                selectedId.value = id
                showPicker.value = false
            }
        }
    }
}
