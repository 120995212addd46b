/*
 * Turns one callback value into a navigation step, chosen by the kind fixed at construction. Kinds
 * 0 to 2 open a profile by numeric id. Kind 3 stores a picked Uri on b_2 and opens the story
 * editor. Kind 4 joins a group by a trimmed code, and any other kind opens a profile by nick.
 */
package app.ui.nav

import android.net.Uri
import androidx.navigation.NavHostController

internal class NavCallbacks(private val navController: NavHostController, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val userId = value as Int
                // Ids of zero or less are ignored, and launchSingleTop keeps a repeated tap from
                // stacking a second copy of the same route.
                if (userId > 0) navController.navigate("profile/$userId") { launchSingleTop = true }
            }
            1 -> {
                val userId = value as Int
                if (userId > 0) navController.navigate("profile/$userId") { launchSingleTop = true }
            }
            2 -> {
                val userId = value as Int
                if (userId > 0) navController.navigate("profile/$userId") { launchSingleTop = true }
            }
            3 -> {
                val uri = value as Uri
                // The editor route carries no arguments, so the Uri and the flag are written to
                // b_2 before navigating.
                android.support.v4.media.session.b_2.a_3 = uri
                android.support.v4.media.session.b_2.b = false
                navController.navigate("story-editor") { launchSingleTop = true }
            }
            4 -> {
                val normalized = (value as String).trim()
                // A code of only spaces trims to empty and triggers no navigation.
                if (!normalized.isBlank()) {
                    navController.navigate("join-group/$normalized") {
                        launchSingleTop = true
                    }
                }
            }
            else -> {
                openProfileByNick(navController, value as String)
            }
        }
    }
}
