/*
 * Fills a row with the state of a sticker pack's add or remove control. While selected holds true
 * it shows a spinner; otherwise it shows an icon and text chosen by whether the pack is installed.
 * Because invoke extends RowScope, it must be called from inside a Row's content lambda.
 */
package app.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.api.StickerPack
import app.ui.theme.Brand as brandColor

class StickerAddButton(
    private val item: StickerPack,
    private val selected: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        when {
            // The spinner takes priority over the installed state, so no label shows while
            // selected is true.
            selected.value -> {
                // Brand colour for an installed pack, white otherwise.
                val progressColor = if (item.installed) brandColor else Color.White
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp, color = progressColor)
            }
            item.installed -> {
                Icon(Icons.Outlined.Check, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                // This label reads "Added · remove", and the one below reads "Add for myself".
                Text("Добавлен · убрать")
            }
            else -> {
                Icon(Icons.Outlined.Add, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text("Добавить себе")
            }
        }
    }
}
