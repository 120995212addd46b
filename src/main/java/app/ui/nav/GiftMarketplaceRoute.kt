/*
 * Builds the gift marketplace screen from one back stack entry. It reads the recipient id, self
 * flag and username from the entry's arguments. It then resolves a display title, photo URL and
 * handle from local profile sources. It passes these, with the viewer's own details and the
 * session, to GiftMarketplaceScreen. It also passes four callbacks, each held in remember so that
 * recompositions reuse the same instance until one of its keys changes.
 */
package app.ui.nav

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatPreview
import app.chat.ProfileCache2
import app.state.ProfileHolder
import app.ui.gifts.GiftMarketplaceUi
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps [GiftMarketplaceUi.GiftMarketplaceScreen]. The recipient user id, self flag and a
 * URL-encoded username arrive as NavBackStackEntry arguments. Name and avatar are taken from
 * the first source that has them, in this order:
 * 1. [ProfileHolder.current], if it belongs to the recipient.
 * 2. [ProfileCache2].
 * 3. The [users] chat list.
 * 4. The thread returned by [userLoader].
 * The handle prefers the nav argument, then sources 1 to 3.
 *
 * When the recipient is the viewer, the self* values are used instead.
 */
class GiftMarketplaceRoute(
    val selfUserId: Int,
    val users: List<ChatPreview>,
    val userLoader: (String) -> CachedThread?,
    val selfDisplayName: String,
    val selfPhotoUrl: String?,
    val selfUsername: String,
    val session: ApiClient,
    val navController: NavHostController,
    val sendGiftAction: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    val balance: MutableIntState,
    val pendingGift: MutableState<String?>,
    val selectedAmount: MutableState<Int>,
    val sendingFlag: MutableState<Boolean>,
    val errorMessage: MutableState<String?>,
    val refreshCount: MutableIntState,
    val sheetVisible: MutableState<Boolean>,
    val coroutineScope: CoroutineScope,
    val dismissAction: () -> Unit,
    val paymentState: MutableState<NavigationState>,
    val giftCallback: (Int, String?) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The fallback to 0 covers only a null arguments bundle. A missing key also gives 0,
        // because that is Bundle.getInt's default.
        val recipientUserId = entry.arguments?.getInt("recipientUserId") ?: 0
        // Either signal makes the screen treat the recipient as the viewer. That includes an
        // explicit selfFlag of 1 for a different id.
        val isSelf = (entry.arguments?.getInt("selfFlag") ?: 0) == 1 ||
            recipientUserId == selfUserId
        // The argument is URL-decoded first, so "bob%20x" becomes "bob x". The placeholder "_", or
        // an absent argument, becomes an empty string.
        val usernameArg = Uri.decode(entry.arguments?.getString("username") ?: "").takeIf { it != "_" } ?: ""

        // 1. Held profile, only if it belongs to the recipient.
        val fresh = ProfileHolder.current?.takeIf { it.userId == recipientUserId }
        // 2. Cached profile.
        val cached = ProfileCache2.loadProfile(recipientUserId)
        // 3. Chat-list preview fallback.
        val preview = users.firstOrNull { it.chatId.replace(':', '_') == "u_$recipientUserId" }
        // userLoader is called only for positive ids, with a key such as "u_42". For other ids the
        // hint stays null.
        val threadHint = recipientUserId.takeIf { it > 0 }?.let { userLoader("u_$it") }

        // Blank strings fall through with ifBlank. A name made only of spaces counts as missing,
        // and the next source is tried.
        val title = when {
            isSelf -> selfDisplayName
            else -> fresh?.fullName.orEmpty()
                .ifBlank { cached?.fullName.orEmpty() }
                .ifBlank { preview?.title.orEmpty() }
                .ifBlank { threadHint?.partnerName.orEmpty() }
        }
        // Unlike the title, this chain falls through only on null. An empty avatar string from an
        // earlier source is therefore kept.
        val photoUrl = if (isSelf) selfPhotoUrl else {
            fresh?.avatarUrl
                ?: cached?.avatar
                ?: preview?.avatarUrl
                ?: threadHint?.partnerAvatar
        }
        // The thread hint is not consulted for the handle. A preview handle such as "@bob" is
        // stored as "bob".
        val handle = if (isSelf) selfUsername else {
            usernameArg.ifBlank { fresh?.username.orEmpty() }
                .ifBlank { cached?.username.orEmpty() }
                .ifBlank { preview?.handle?.removePrefix("@").orEmpty() }
        }
        GiftMarketplaceUi.GiftMarketplaceScreen(
            recipientUserId,
            handle,
            title,
            photoUrl,
            isSelf,
            session,
            selfDisplayName,
            selfUsername,
            selfPhotoUrl,
            remember(navController) { NavControllerAction(navController, 12) },
            remember(
                sendGiftAction, recipientUserId, isSelf, navController, balance, pendingGift, selectedAmount,
                sendingFlag, errorMessage, users, refreshCount, sheetVisible, coroutineScope, dismissAction,
                session, paymentState, giftCallback,
            ) {
                // The handler is rebuilt whenever any of the remember keys above changes. Those
                // keys are every value it captures, so it never holds stale state objects or
                // lists.
                GiftSendHandler(
                    sendGiftAction, recipientUserId, isSelf, navController, balance, users, coroutineScope,
                    pendingGift, selectedAmount, sendingFlag, errorMessage, refreshCount, sheetVisible,
                    dismissAction, giftCallback, session, paymentState,
                )
            },
            remember(navController) { NavControllerCallback(navController, 0) },
            remember(navController) { NavControllerAction(navController, 13) },
        )
    }
}
