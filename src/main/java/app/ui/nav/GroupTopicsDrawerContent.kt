/*
 * Lays out the topics drawer panel at a fixed width and full height. It passes the panel the topic
 * list, the selected index and three remembered callbacks built from shared state holders and
 * handlers. Reading topicIndex during composition ties the panel's selection to that holder.
 */
package app.ui.nav

import app.api.ApiClient
import app.ui.profile.ClickActionRunnable
import app.ui.profile.GroupTopicsDrawerPanel
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class GroupTopicsDrawerContent(
    private val width: Dp,
    private val groupIndex: Int,
    private val groupId: Int?,
    private val topicsState: ApiClient,
    private val topics: List<TopicUi>,
    private val drawerOpen: MutableState<Boolean>,
    private val selectedTopicIndex: MutableIntState,
    private val searchQuery: MutableState<List<ChatMessageUi>>,
    private val navigationState: CoroutineScope,
    private val onTopicClick: (String, CachedThread) -> Unit,
    private val navController: NavHostController,
    private val expandedState: MutableState<Boolean>,
    private val topicIndex: MutableIntState,
    private val scrollPositions: SnapshotStateMap<Int, LazyListState>
) : Function2<Composer, Int, Unit> {

    @Composable
    override fun invoke(composer: Composer, index: Int) {
        // The width comes from the constructor, so the drawer width changes only with a new
        // instance.
        val maxWidth = Modifier.width(this.width).fillMaxHeight()
        // Reading intValue here subscribes this composition to topicIndex, so a change to it
        // recomposes the panel with the new selection.
        val selectedIndex = this.topicIndex.intValue

        // Rebuilt when the group values, any of the listed state holders, the scope or
        // onTopicClick changes.
        val selectionCallback = remember(
            this.groupId, this.drawerOpen, this.selectedTopicIndex, this.groupIndex,
            this.searchQuery, this.navigationState, this.onTopicClick
        ) {
            TitleUpdateLambda(
                this.groupId, this.scrollPositions, this.groupIndex, this.navigationState,
                this.drawerOpen, this.selectedTopicIndex, this.searchQuery, this.onTopicClick
            )
        }

        // Keyed on the controller and groupIndex, the two values NavigateAction captures.
        val closeCallback = remember(this.navController, this.groupIndex) {
            NavigateAction(this.navController,this.groupIndex)
        }

        // Keyed only on the expandedState holder, the one value it captures besides a constant.
        val expandCallback = remember(this.expandedState) {
            ClickActionRunnable(29, this.expandedState)
        }

        // chatListExpanded is always true here. groupIndex is passed as currentChatId and the
        // nullable groupId as chatType.
        GroupTopicsDrawerPanel(
            currentChatId = this.groupIndex,
            chatType = this.groupId,
            topicsState = this.topicsState,
            topics = this.topics,
            selectedTopicIndex = selectedIndex,
            chatListExpanded = true,
            onTopicSelected = selectionCallback,
            onCloseChat = closeCallback,
            onOpenProfile = expandCallback,
            modifier = maxWidth
        )
    }
}
