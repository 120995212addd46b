/*
 * Forwards a user id, username and full name to navigateToGiftShop, using the captured list,
 * loader, controller, scope and session. The mode fixed at construction decides whether the fourth
 * argument becomes the self flag or a profile photo.
 */
package app.ui.nav

import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import kotlinx.coroutines.CoroutineScope

/** Opens a user by id; mode 0 takes a self flag as the last argument, any other mode an extra string. */
class UserActionHandler(
    val users: List<ChatPreview>,
    val userLoader: (String) -> CachedThread?,
    val navController: NavHostController,
    val coroutineScope: CoroutineScope,
    val session: ApiClient,
    val mode: Int,
) : (Int, String, String, Any?) -> Unit {
    override fun invoke(userId: Int, uname: String, fullName: String, extra: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 requires a non-null Boolean here; null or any other type throws at the
                // cast.
                val isSelf = extra as Boolean
                navigateToGiftShop(users, userLoader, navController, coroutineScope, session, userId, uname, isSelf, fullName)
                return
            }
            else -> {
                // A null value is allowed here and is passed on as the photo, alongside a self
                // flag of false.
                val profilePhoto = extra as String?
                navigateToGiftShop(users, userLoader, navController, coroutineScope, session, userId, uname, false, fullName, profilePhoto)
                return
            }
        }
    }
}
