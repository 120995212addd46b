/*
 * Builds the top-up screen. It ignores the navigation entry and passes the session plus two
 * remembered callbacks to TwinTopupScreen.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import app.ui.premium.TwinTopupScreen
import kotlinx.coroutines.CoroutineScope

/** Wraps [TwinTopupScreen]. */
class TopupRoute(val session: ApiClient, val navController: NavHostController,
    val users: List<ChatPreview>, val userLoader: (String) -> CachedThread?,
    val coroutineScope: CoroutineScope) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TwinTopupScreen(session,
            remember(navController) { NavControllerAction(navController, 16) },
            remember(users, userLoader, navController, coroutineScope, session) {
                // Mode 1 makes the handler read its fourth argument as a nullable String photo.
                // The handler also always passes false as the self flag.
                UserActionHandler(users, userLoader, navController, coroutineScope, session, 1)
            })
    }
}
