/*
 * Shows the avatar frames shop for one navigation destination and gives it the stored API client,
 * title and subtitle. The back and balance callbacks are remembered, so recomposition reuses them
 * until their keys change.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.ui.profile.AvatarFramesShopScreen
import kotlinx.coroutines.CoroutineScope

// Content of the avatar frames shop destination.
class AvatarShopRoute(
    private val shopUserId: Int,
    private val shopState: MutableState<Any?>,
    private val shopController: NavHostController,
    private val shopTitle: String,
    private val shopSubtitle: String,
    private val shopNavGraph: ApiClient,
) {

    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        val coroutineScope: CoroutineScope = rememberCoroutineScope()

        // Keyed only on the controller, so the same callback object survives recomposition. The
        // constant 17 is passed to NavigationAction unchanged.
        val onNavigate = remember(shopController) {
            NavigationAction(shopController, 17)
        }

        // This callback is rebuilt when the user id, scope or context change. shopState is not a
        // key, so a callback that was already remembered keeps the state it captured first. The
        // generic cast is unchecked, so the stored value's type is not verified at this point.
        val onBalanceUpdate = remember(shopUserId, coroutineScope, context) {
            @Suppress("UNCHECKED_CAST")
            BalanceUpdateCallback(shopUserId, coroutineScope, shopState as MutableState<Int>, context)
        }

        AvatarFramesShopScreen(
            apiClient = shopNavGraph,
            title = shopTitle,
            subtitle = shopSubtitle,
            onBack = onNavigate,
            onBalanceUpdated = onBalanceUpdate,
        )
    }
}
