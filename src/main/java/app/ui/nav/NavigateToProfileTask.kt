/*
 * Looks up a messenger profile by name, caches it in ProfileCache2, and then navigates either home
 * or to that profile's route, with launchSingleTop.
 */
package app.ui.nav

import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.ProfileCache2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Короутина: fetch по имени → если чужой → navigate("profile/$id"), иначе navigate("home").
 */
class NavigateToProfileTask(
    val currentUserId: Int,
    val navController: NavHostController,
    val repository: ApiClient,
    val username: String
) {
    suspend fun invoke() {
        val fetched = runCatching {
            withContext(Dispatchers.IO) { repository.getMessengerProfile(name = username) }
        }.getOrNull() ?: return
        val targetId = fetched.id
        // Ids of zero or below stop here, before caching, so such a profile is never saved or
        // opened.
        if (targetId <= 0) return
        ProfileCache2.saveProfile(fetched)
        // Either the own-profile flag or a match with currentUserId sends the user home; for
        // example, targetId 42 with currentUserId 42 goes home.
        if (fetched.isOwnProfile || targetId == currentUserId) {
            navController.navigate("home") {
                launchSingleTop = true
            }
        } else {
            navController.navigate("profile/$targetId") {
                launchSingleTop = true
            }
        }
    }
}
