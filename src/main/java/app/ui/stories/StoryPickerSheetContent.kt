/*
 * Draws the body of an album and folder picker sheet: a bold header and a scrolling list below it.
 * The list items come from a ProfileActionHandler, which is created once per scope and context. It
 * receives the shared picker states: selected albums, album list, folder, loading flag, mode,
 * scroll offset and error. Those states are owned by the caller and passed through unchanged, so
 * the handler and the rest of the screen read and write the same values.
 */
package app.ui.stories

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.profile.ProfileActionHandler

class StoryPickerSheetContent(
    val viewModel: kotlinx.coroutines.CoroutineScope,
    val context: Context,
    val selectedAlbums: MutableState<List<StoryPickerAlbum>>,
    val albumsState: MutableState<List<StoryPickerAlbum>>,
    val folderState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
    val pickerMode: MutableState<StoryPickerMode>,
    val scrollState: MutableState<Offset>,
    val errorState: MutableState<String?>
) {
    @Composable
    operator fun invoke(modalBottomSheet: ColumnScope) {
        // The header text is always white, whatever the theme.
        Text(
            text = "\u0410\u043b\u044c\u0431\u043e\u043c\u044b \u0438 \u043f\u0430\u043f\u043a\u0438",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // The list content is rebuilt only when the scope or the context changes
        val content = remember(viewModel, context) {
            // The handler keeps the MutableState objects it gets on the first composition. If the
            // caller later passes different instances while the scope and context stay the same,
            // the remembered handler keeps using the first ones.
            ProfileActionHandler(
                viewModel,
                context,
                selectedAlbums,
                albumsState,
                folderState,
                loadingState,
                pickerMode,
                scrollState,
                errorState
            )
        }
        // The fixed height gives the list bounded space inside the sheet's column. The bottom
        // padding is applied within those 420 dp, so the items get 420 - 24 = 396 dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(420.dp)
                .padding(bottom = 24.dp),
            content = content
        )
    }
}
