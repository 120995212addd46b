/*
 * Maps a numeric kind to a single navigation step on a NavHostController, run each time the object
 * is invoked with no arguments. Many kinds just pop the back stack. The rest navigate to fixed
 * routes, mostly with launchSingleTop, so an identical destination already on top is reused.
 */
package app.ui.nav

import android.net.Uri
import android.support.v4.media.session.b_2
import androidx.navigation.NavHostController
import app.strings.StringConcat
import app.text.TextOps

class NavigationAction(val navController: NavHostController, val kind: Int) : () -> Any {

    // kind selects which navigation action runs
    override fun invoke(): Any = when (kind) {
        0 -> {
            navController.navigate("twin-topup") { launchSingleTop = true }
            Unit
        }
        1 -> {
            navController.navigate("avatar-frames") { launchSingleTop = true }
            Unit
        }
        2 -> {
            val username = TextOps.stripPrefix("", "@")
            // A blank name becomes _, so the last route segment is never empty. The value is
            // URI-encoded before being appended to premium/0/0/.
            val route = StringConcat.concat("premium/0/0/", Uri.encode(if (username.isBlank()) "_" else username))
            navController.navigate(route) { launchSingleTop = true }
            Unit
        }
        // Each of these kinds only pops the current destination.
        3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 20 -> {
            navController.popBackStack()
            Unit
        }
        13 -> {
            navController.navigate("twin-topup") { launchSingleTop = true }
            Unit
        }
        19 -> {
            // Resets two static fields on b_2 before the editor route is pushed.
            b_2.a_3 = null
            b_2.b = true
            navController.navigate("story-editor") { launchSingleTop = true }
            Unit
        }
        else -> {
            // Kinds 21 and above, and negative kinds, land here. Without launchSingleTop, each
            // call pushes another appearance entry.
            navController.navigate("appearance")
            Unit
        }
    }
}
