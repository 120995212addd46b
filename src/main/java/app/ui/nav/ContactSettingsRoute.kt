/*
 * Shows settings for one contact picked by the userId argument. The route carries the contact map,
 * shared editor state holders and callbacks. Invoke looks up the contact, wraps edit and delete
 * into one remembered confirm-and-return action, adds a back action, and passes the blocked flag
 * computed for that id.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.ContactAlias
import app.ui.profile.ContactSettingsScreen

internal class ContactSettingsRoute(
    val appState: ApiClient,
    val contactsById: Map<Int, ContactAlias>,
    val onOpenChat: (Int) -> Unit,
    val onEdit: (Int) -> Unit,
    val nameState: MutableState<String>,
    val avatarState: MutableState<String>,
    val blockState: MutableState<Boolean>,
    val countState: MutableIntState,
    val selectedState: MutableState<Int>,
    val filterState: MutableState<String>,
    val onDelete: (Int) -> Unit,
    val navController: NavHostController,
    val isBlocked: (Int) -> Boolean
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument bundle gives id 0, and an id absent from the map gives a null
        // contact, which the screen receives as is.
        val userId = backStackEntry.arguments?.getInt("userId") ?: 0
        val contact = contactsById[userId]
        // Keyed on every captured callback and state holder, so a new action is built only when
        // one of them changes.
        val onEditAndBack = remember(onEdit, userId, nameState, avatarState, blockState, countState, selectedState, filterState, onDelete, navController) { ConfirmAndReturnAction(onEdit, userId, navController, onDelete, nameState, avatarState, blockState, countState, selectedState, filterState, 0) }
        val onBack = remember(navController) { NavigationAction(navController, 8) }
        ContactSettingsScreen(userId, appState, contact, onOpenChat, onEditAndBack, onBack, isBlocked.invoke(userId))
    }
}
