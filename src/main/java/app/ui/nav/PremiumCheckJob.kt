/*
 * Gates story publishing on premium status. The status is read on the IO dispatcher, and the
 * result then either opens the story picker or shows a toast and routes to the premium screen.
 * Navigation and the toast run after withContext returns, back on the caller's context.
 */
package app.ui.nav

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.navigation.NavHostController
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PremiumCheckJob(
    private val navController: NavHostController,
    private val context: Context,
    private val repository: ApiClient,
) : suspend (CoroutineScope) -> Unit {

    private suspend fun checkPremium(): Boolean {
        return withContext(Dispatchers.IO) {
            // Demo mode counts as premium; a missing preferred profile id or a failed profile
            // fetch yields false.
            if (repository.isDemoMode()) return@withContext true
            repository.getPreferredProfileId()?.let { userId ->
                repository.getUserProfile(userId).getOrNull()?.let { profile ->
                    return@withContext profile.isPremium
                }
            }
            false
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        if (checkPremium()) {
            navController.navigate("story-picker") { launchSingleTop = true }
        } else {
            Toast.makeText(context, "Публикация историй доступна только с Premium", Toast.LENGTH_SHORT).show()
            // The handle is built from an empty string, so it is always blank and the route always
            // ends with "_", giving premium/0/0/_.
            val handle = "".trim().removePrefix("@")
            navController.navigate("premium/0/0/" + Uri.encode(if (handle.isBlank()) "_" else handle)) {
                launchSingleTop = true
            }
        }
    }
}
