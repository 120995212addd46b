/*
 * Renders the body of a sticker catalog sheet: a fixed title, then exactly one of four views
 * picked from caller-owned state, namely a spinner, an error text, an empty-state text, or a
 * three-column grid. The three MutableState holders are read inside invoke, so when the caller
 * changes their values the content recomposes. The grid's items come from ChatsLambda, which is
 * handed the stickerSets holder itself along with colors and onStickerClick.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.chats.ChatsLambda
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

/**
 * The class is itself a function of a ColumnScope, a Composer and an Int of changed flags, so an
 * instance can be passed where such a column content lambda is expected.
 */
class StickerCatalogSheetContent(
    val colors: ThemeColors,
    val onStickerClick: (Any?) -> Unit,
    val isLoading: MutableState<Boolean>,
    val errorMessage: MutableState<String?>,
    val stickerSets: MutableState<List<Any>>
) : (ColumnScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Каталог стикеров",
                color = colors.textColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp)
            )
            // The order of checks sets priority. Loading wins over an error, and an error wins
            // over an empty list. For example, with isLoading true and errorMessage set, only the
            // spinner shows.
            if (isLoading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandColor)
                }
            } else if (errorMessage.value != null) {
                // This branch runs only when errorMessage is non-null, so the empty-string
                // fallback only guards the second read of the value.
                Text(
                    text = errorMessage.value ?: "",
                    color = colors.secondaryColor,
                    modifier = Modifier.padding(24.dp)
                )
            } else if (stickerSets.value.isEmpty()) {
                Text(
                    text = "Пока нет наборов",
                    color = colors.secondaryColor,
                    modifier = Modifier.padding(24.dp)
                )
            } else {
                // The fixed 360dp height gives the lazy grid a bounded area that it scrolls
                // within, rather than sizing itself to its content.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(360.dp)
                        .padding(horizontal = 12.dp),
                    contentPadding = PaddingValues(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    content = remember(colors, onStickerClick) {
                        // stickerSets is not a remember key because the same MutableState holder
                        // object is passed each time. The content object is rebuilt only when
                        // colors or onStickerClick change.
                        ChatsLambda(stickerSets, colors, onStickerClick, 20)
                    }
                )
            }
        }
    }
}
