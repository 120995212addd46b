package app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

/** The profile menu's helpers under the name ProfileActionsMenu and StateUpdateAction2 call them by. */
object InviteHelpers {
    /** One row of the profile's ⋮ menu (UserProfileScreen's showPeerOverflowMenuItem); the Java handlers return Any?. */
    @Composable
    fun showMenuItem(icon: ImageVector, label: String, onClick: () -> Any?) = showPeerOverflowMenuItem(icon, label) { onClick() }

    @JvmStatic
    fun readFlag(state: MutableState<Boolean>): Boolean = state.value
}
