/*
 * Adapts a (String, Int) callback to onRouteChanged: invoke turns the index into text and forwards
 * it together with the target id and every captured state, list and callback. The handler keeps
 * nothing of its own, and its MutableState fields are the caller's instances, so whatever
 * onRouteChanged stores in them is visible to whoever built the handler.
 */
package app.ui.nav

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.chat.ChatMessage
import app.data.UserRepository

class ChatOpenHandler(
    private val onOpen: () -> Unit,
    private val onClose: (String, Int) -> Unit,
    private val chatFilter: ChatMessage,
    private val scrollIndex: MutableIntState,
    private val listState: MutableState<*>,
    private val searchState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val errorState: MutableState<*>,
    private val currentChatId: MutableState<*>,
    private val navController: NavHostController,
    private val chatIds: List<*>,
    private val userRepository: UserRepository,
) : (String, Int) -> Unit {
    /**
     * Values are forwarded under different names: invoke("c1", 3) passes "c1" as routeUsername,
     * "3" as currentChatId, and the currentChatId field as routeUserId.
     */
    override operator fun invoke(targetChatId: String, index: Int) {
        val indexText = index.toString()
        // navChatId keeps its default value
        onRouteChanged(
            navController = navController,
            chatIds = chatIds,
            chatFilter = chatFilter,
            listState = listState,
            searchState = searchState,
            selectionState = selectionState,
            loadingState = loadingState,
            scrollIndex = scrollIndex,
            errorState = errorState,
            onOpen = onOpen,
            onClose = onClose,
            userRepository = userRepository,
            routeUserId = currentChatId,
            routeUsername = targetChatId,
            currentChatId = indexText,
        )
    }
}
