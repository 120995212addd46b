/*
 * Grid cell that draws the default camera tile and passes it a click callback built from the
 * context and both activity-result launchers.
 */
package app.ui.chat

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.chats.InviteActionCallback
import androidx.activity.result.ActivityResultLauncher

class AttachGalleryItem(
    private val context: Context,
    private val onPick: ActivityResultLauncher<Any?>,
    private val onCancel: ActivityResultLauncher<Any?>,
) : @Composable ((LazyGridItemScope) -> Unit) {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // The callback is remembered with the context and both launchers as keys, so it survives
        // recomposition and is rebuilt only when one of them changes.
        val onClick = remember(context, onPick, onCancel) {
            InviteActionCallback(19, context, onPick, onCancel)
        }
        cameraTileDefault(onClick)
    }
}
