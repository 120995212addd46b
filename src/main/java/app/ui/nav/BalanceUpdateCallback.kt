/*
 * Serves as one of two callbacks, chosen by which constructor built it; the constructor sets mode,
 * and invoke branches on it. The last two fields hold different types per mode and are cast back
 * in invoke. Mode 0 takes an Int frame id, records it as installed, patches the cached profile,
 * bumps a counter state and prefetches the frame on the IO dispatcher. Mode 1 takes a String nick
 * and forwards every stored value to navigateToGiftShopWithProfile.
 */
package app.ui.nav

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.AvatarFrameCache
import app.chat.ProfileCache2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Two callbacks sharing one class: mode 0 applies an avatar frame id to the user,
 * mode 1 opens a profile by nickname.
 */
class BalanceUpdateCallback : (Any?) -> Unit {
    val mode: Int
    val userId: Int
    val coroutineScope: CoroutineScope
    /**
     * Holds a MutableState<Int> in mode 0 and a NavHostController in mode 1.
     */
    val counterOrNav: Any
    val contextOrSession: Any

    constructor(userId: Int, coroutineScope: CoroutineScope, counter: MutableState<Int>, context: Context) {
        mode = 0
        this.userId = userId
        this.coroutineScope = coroutineScope
        counterOrNav = counter
        contextOrSession = context
    }

    constructor(coroutineScope: CoroutineScope, userId: Int, navController: NavHostController, session: ApiClient) {
        mode = 1
        this.coroutineScope = coroutineScope
        this.userId = userId
        counterOrNav = navController
        contextOrSession = session
    }

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // In this mode the argument must be an Int, or the cast throws ClassCastException.
                val frameId = p1 as Int
                AvatarFrameCache.setInstalledFrame(frameId)
                // A userId of zero or less skips the profile patch, and so does a null result from
                // loadProfile.
                if (userId > 0) {
                    ProfileCache2.loadProfile(userId)?.let {
                        ProfileCache2.saveProfile(it.copy(avatarFrameId = frameId))
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val counter = counterOrNav as MutableState<Int>
                // Compose readers of this state see the change, for example 3 becoming 4.
                counter.value = counter.value + 1
                val context = contextOrSession as Context
                coroutineScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    AvatarFrameCache.prefetchFrames(context.applicationContext, listOf(frameId), true)
                }
            }
            else -> {
                // In mode 1 the argument must be a String.
                val nick = p1 as String
                navigateToGiftShopWithProfile(coroutineScope, userId, counterOrNav as NavHostController, contextOrSession as ApiClient, nick)
            }
        }
    }
}
