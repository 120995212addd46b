/*
 * Emits two menu items whose content comes from shared composable lambdas in
 * ProfileComposableSingletons, each passing its click straight to the matching callback.
 */
package app.ui.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable

/**
 * Два пункта выпадающего меню карточки архива профиля.
 */
@Composable
fun ColumnScope.DropdownContentExt(onDeleteChat: () -> Unit, onRemove: () -> Unit) {
    DropdownMenuItem(
        ProfileComposableSingletons.confirmDialogLambda,
        onClick = onDeleteChat
    )
    DropdownMenuItem(
        ProfileComposableSingletons.groupHeaderLambda,
        onClick = onRemove
    )
}
