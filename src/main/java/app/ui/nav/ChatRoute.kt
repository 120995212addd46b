/*
 * Resolves a chat from the back-stack argument and shows its shared media. The chatId argument is
 * normalized and matched against the preview list, and the match's title and avatar go to
 * SharedMediaScreen.
 */
package app.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.api.ApiClient
import app.chat.ChatPreview
import app.ui.profile.SharedMediaScreen
import util.ModifierExt

internal class ChatRoute(val navController: NavHostController, val chats: List<ChatPreview>, val appState: ApiClient) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument becomes an empty id, and colons turn into underscores, so "a:b"
        // compares as "a_b".
        val onBack = (backStackEntry.arguments?.getString("chatId") ?: "").trim().replace(':', '_')
        val matchingChat = chats.firstOrNull { ModifierExt.replaceChecked(it.chatId, "raw", it.chatId, ':', '_') == onBack }
        // With no matching chat the title falls back to empty while the avatar stays null.
        val onSettings = matchingChat?.title ?: ""
        val onGift = matchingChat?.avatarUrl
        val onCall = remember(navController) { NavigationAction(navController, 10) }
        SharedMediaScreen(onBack, appState, onSettings, onGift, onCall)
    }
}
