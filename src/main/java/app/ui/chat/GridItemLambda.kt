/*
 * Draws one cell of a photo grid and toggles that photo's URI in a shared, insertion-ordered
 * selection set. Each cell shows whether its photo is selected and its position in the selection.
 */
package app.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class GridItemLambda(
    private val items: List<GalleryPhoto>,
    private val context: Context,
    private val selectedUris: MutableState<LinkedHashSet<Uri>>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val photo = items[index]
        val isSelected = selectedUris.value.contains(photo.uri)
        GalleryGridCell(
            uri = photo.uri,
            selected = isSelected,
            order = if (isSelected) selectedUris.value.toList().indexOf(photo.uri) + 1 else 0,
            onClick = remember(photo, context) {
                {
                    // Assigning a new set with different contents makes the state notify readers.
                    // Removing and re-adding a URI moves it to the end.
                    val newSelected = LinkedHashSet(selectedUris.value)
                    if (photo.uri in newSelected) newSelected.remove(photo.uri) else newSelected.add(photo.uri)
                    selectedUris.value = newSelected
                }
            }
        )
    }
}
