/*
 * Builds the premium screen from one back stack entry. It reads the gift recipient id, plan length
 * in days and username from the entry's arguments. Each missing int becomes 0, and a "_" username
 * becomes empty. It passes these, with the session, to PremiumScreen, along with two remembered
 * callbacks. One is a back-style NavControllerAction keyed on the nav controller. The other is a
 * PremiumPurchaseAction keyed on all nine values it captures.
 */
package app.ui.nav

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import app.ui.billing.PremiumPurchaseAction
import app.ui.premium.PremiumComposables
import kotlinx.coroutines.CoroutineScope

/** Wraps [PremiumComposables.PremiumScreen]; gift recipient, plan length and username come from the nav arguments. */
class PremiumRoute(val selfUserId: Int, val userLoader: (String) -> CachedThread?,
    val coroutineScope: CoroutineScope, val navController: NavHostController, val selfUsername: String,
    val selfDisplayName: String, val selfPhotoUrl: String?,
    val users: List<ChatPreview>, val session: ApiClient) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val recipientId = entry.arguments?.getInt("giftUserId") ?: 0
        val planDays = entry.arguments?.getInt("planDays") ?: 0
        val rawUsername = Uri.decode(entry.arguments?.getString("username") ?: "")
        // The username is URL-decoded before the "_" check, so an encoded underscore also becomes
        // empty. Both nulls fill parameters this route never supplies.
        PremiumComposables.PremiumScreen(session, recipientId, rawUsername.takeIf { it != "_" } ?: "", null, null, planDays,
            remember(navController) { NavControllerAction(navController, 14) },
            remember(users, userLoader, navController, coroutineScope, session, selfUserId, selfUsername, selfDisplayName, selfPhotoUrl) {
                PremiumPurchaseAction(selfUserId, userLoader, coroutineScope, navController, selfUsername, selfDisplayName, selfPhotoUrl, users, session)
            })
    }
}
