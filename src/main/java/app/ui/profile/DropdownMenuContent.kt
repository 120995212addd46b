/*
 * Builds one dropdown menu item whose click runs an invite action, which receives the label, a
 * context and the menu's Boolean state.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui.chats.InviteActionCallback

class DropdownMenuContent(
    private val label: String,
    private val context: Context,
    private val menuState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
      scope: ColumnScope
    ) {
        // Remembering the callback with label and context as keys lets recomposition reuse one
        // instance until either key changes.
        DropdownMenuItem(text = menuItemText, onClick = remember(label, context) { InviteActionCallback(label, context, menuState) })
    }

}
