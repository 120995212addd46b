/*
 * Resolves an avatar for the submitted user, then forwards the submitted values, the resolved
 * avatar and the injected navigation and API objects to navigateToGiftShop.
 */
package app.ui.nav

import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import app.chat.ProfileCache2
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class UserSubmitAction(
    private val group: ChatPreview?,
    private val user: CachedThread?,
    private val members: List<Long>,
    private val onSubmit: (Any?) -> Unit,
    private val navController: NavHostController,
    private val navigationState: CoroutineScope,
    private val repository: ApiClient
) : Function4<Int, String, String, Boolean, Unit> {
    override fun invoke(id: Int, uname: String, fullName: String, success: Boolean) {
        // Takes the first non-null of the group avatar, the thread's partner avatar and the avatar
        // loaded for id. For example, with no group but a thread avatar the profile is never
        // loaded, and if all three are null, avatarUrl is null.
        val avatarUrl = this.group?.avatarUrl
            ?: this.user?.partnerAvatar
            ?: ProfileCache2.loadProfile(id)?.avatar

        // Called on every invocation whatever the success flag says; the flag is only passed
        // along.
        navigateToGiftShop(this.members,this.onSubmit,this.navController,this.navigationState,this.repository,id
            ,uname,success,fullName,avatarUrl
        )
    }
}
