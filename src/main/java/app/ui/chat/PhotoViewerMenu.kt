/*
 * Supplies the two items of a photo viewer's dropdown menu, save to gallery and share. Each item
 * is backed by a remembered ClickHandler built from the same scope, context, actions and both menu
 * states. The two handlers differ only in their mode value.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

class PhotoViewerMenu(
    private val scope: CoroutineScope,
    private val context: Context,
    private val actions: PhotoViewerItem,
    private val contentColor: Color,
    private val expandedState: MutableState<Boolean>,
    private val selectionState: MutableState<Boolean>
) {
    /**
     * Declared as an extension on ColumnScope, so it can only be invoked inside a column scope
     * such as a dropdown's content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(
            text = { SaveToGalleryLabel(contentColor) },
            onClick = remember(scope, context, actions) {
                ClickHandler(
                    scope = scope,
                    expandedState = expandedState,
                    selectionState = selectionState,
                    context = context,
                    actions = actions,
                    mode = 0
                )
            }
        )
        DropdownMenuItem(
            text = { ShareLabel(contentColor) },
            onClick = remember(scope, context, actions) {
                // Identical to the save handler except for mode 1.
                ClickHandler(
                    scope = scope,
                    expandedState = expandedState,
                    selectionState = selectionState,
                    context = context,
                    actions = actions,
                    mode = 1
                )
            }
        )
    }
}
