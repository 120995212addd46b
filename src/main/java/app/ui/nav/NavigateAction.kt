/*
 * Click action whose constructor argument order chooses the target. With (controller, id) it opens
 * group-info for the id. With (id, controller) it opens contact settings, but only for a positive
 * id.
 */
package app.ui.nav

import androidx.navigation.NavHostController

class NavigateAction : () -> Any {
    private val kind: Int
    val navController: NavHostController
    val groupId: Int?

    constructor(navController: NavHostController, groupId: Int?) {
        this.kind = 1
        this.navController = navController
        this.groupId = groupId
    }

    constructor(groupId: Int?, navController: NavHostController) {
        this.kind = 0
        this.groupId = groupId
        this.navController = navController
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // A null or non-positive id skips navigation, and launchSingleTop stops a repeat
                // tap from stacking a second settings screen.
                groupId?.let { peer ->
                    if (peer > 0) navController.navigate("contact-settings/" + peer) { launchSingleTop = true }
                }
            }
            else -> navController.navigate("group-info/$groupId")
        }
        return Unit
    }
}
