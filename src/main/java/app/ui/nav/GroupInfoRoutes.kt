package app.ui.nav

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavArgument
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.Navigator

/**
 * The group info's two routes of AppNavGraph (not in the build): "group-info", the start (GroupInfoHost draws it),
 * and "profile/{userId}", which opens that user's profile through [openProfile] ("u_<id>", the chat screen's
 * opener). So NavCallbacks' navigate("profile/$userId") opens a member's profile; the profile is the app's own
 * pane, so it is not kept on this back stack.
 */
@Composable
fun rememberGroupInfoNavController(openProfile: (String) -> Unit): NavHostController {
    val context = LocalContext.current
    val open by rememberUpdatedState(openProfile)
    return remember {
        val routes = RouteNavigator { open("u_$it") }
        NavHostController(context.applicationContext).apply {
            navigatorProvider.addNavigator(routes)
            graph = NavGraph(navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
                addDestination(routes.createDestination().apply { route = "group-info" })
                addDestination(routes.createDestination().apply {
                    route = "profile/{userId}"
                    addArgument("userId", NavArgument.Builder().setType(NavType.IntType).build())
                })
                setStartDestination("group-info")
            }
        }
    }
}

@Navigator.Name("routes")
private class RouteNavigator(private val openProfile: (Int) -> Unit) : Navigator<NavDestination>() {
    override fun createDestination() = NavDestination(this)

    override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? =
        if (destination.route == "profile/{userId}") { openProfile(args!!.getInt("userId")); null } else destination
}

/** NavCallbacks' nick kind: a profile by its @name, in the app's link form for it (FlicktyApp's chatapp://u/<name>). */
internal fun openProfileByNick(navController: NavHostController, nick: String) {
    val link = Uri.parse("chatapp://u/$nick")
    if (navController.graph.hasDeepLink(link)) navController.navigate(link)
    else navController.context.startActivity(
        Intent(Intent.ACTION_VIEW, link).setPackage(navController.context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
