/*
 * Renders the group info screen. It derives display flags and text from an optional chat preview,
 * wraps the shared state holders and handlers into remembered callback objects, and hands both to
 * GroupInfoScreen. The preview, holders and handlers are fixed per instance, so the derived values
 * change only when a new instance is invoked. The MutableState holders are shared with the
 * callbacks, which can read and write them after composition.
 */
package app.ui.nav

import app.api.ApiClient
import app.chat.CachedThread
import app.chat.ChatDetailsCache
import app.chat.ChatPreview
import app.ui.chats.InviteActionCallback
import app.ui.profile.GroupInfoScreen
import app.ui.profile.parseSubscriberCount
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Constructor values are captured once and reused on every recomposition. The same holders and
 * handlers go to several callback objects, so a write to a holder from one callback is visible to
 * the others and to the screen.
 */
internal class GroupInfoContent(
    private val groupId: Int,
    private val api: ApiClient,
    private val members: List<ContentActionCallback>,
    private val groupInfo: ChatPreview?,
    private val expanded: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val navigationState: CoroutineScope,
    private val navController: NavHostController,
    private val visibleState: MutableState<CachedThread?>,
    private val counter: MutableIntState,
    private val dialogState: MutableState<CachedThread?>,
    private val onDismiss: () -> Unit,
    private val sheetState: MutableState<Chat?>,
    private val onMemberClick: (Int, MutableState<Chat?>) -> Unit,
    private val onShare: (String) -> Unit,
    private val title: String,
    private val onInvite: (String) -> Unit,
    private val onOpenLink: (String) -> Unit,
    private val onShowQr: (String) -> Unit,
    private val pendingCount: MutableIntState,
    private val onSelectMember: (CachedThread, CachedThread) -> Unit,
    private val inviteLink: MutableState<String?>,
    private val onEditGroup: () -> Unit
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    /**
     * Recomputes the preview-derived values on every recomposition, but keeps each callback object
     * across recompositions until one of its keys changes.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, index: Int) {
        // Comparing with true turns a missing preview or a missing flag into false. The admin and
        // verified flags below work the same way.
        val isMuted = this.groupInfo?.isMuted == true
        // Without a preview the title is empty, and avatarUrl and subtitle stay null.
        val groupTitle = this.groupInfo?.let { it.title } ?: ""
        val avatarUrl = this.groupInfo?.avatarUrl
        val subscriberText = this.groupInfo?.subtitle
        val memberCount = parseSubscriberCount(subscriberText ?: "")
        val isAdmin = this.groupInfo?.isGroupCreator == true
        val isVerified = this.groupInfo?.isVerified == true
        val isVerifiedGrey = this.groupInfo?.isVerifiedGrey == true
        // Without a preview marking it as a channel, fall back to the cached chat details
        val isChannel = if (this.groupInfo == null || !this.groupInfo.isChannel) {
            (ChatDetailsCache.getDetails(this.groupId)?.let { it.isChannel }) == true
        } else {
            // A preview flagged as a channel decides the result without consulting the cache. For
            // example, a preview with isChannel false and cached details with isChannel true gives
            // true, and no cached details gives false.
            true
        }

        // remember compares its keys with equals, and a MutableState holder compares by identity.
        // The callback is therefore rebuilt only when a different holder is passed in, not when
        // the holder's value changes.
        val clickCallback = remember(this.expanded) {
            LinkEntity(0, this.expanded)
        }

        val dismissCallback = remember(this.members, this.loading, this.navigationState, this.api, this.error) {
            SelectionHandler(this.members, this.navigationState, this.loading, this.error, this.api, 1)
        }

        // The key list names all thirteen values the handler captures, so replacing any lambda or
        // holder builds a new handler.
        val memberClickCallback = remember(
            this.expanded, this.navController, this.error, this.loading, this.visibleState, this.members,
            this.counter, this.dialogState, this.navigationState, this.onDismiss, this.api, this.sheetState,
            this.onMemberClick
        ) {
            ChatActionHandler(
                this.onDismiss, this.onMemberClick, this.navigationState, this.counter, this.expanded,
                this.error, this.loading, this.visibleState, this.dialogState, this.sheetState,
                this.navController, this.members, this.api
            )
        }

        // The two JoinAction instances share the same title and state holders and differ only in
        // their first handler and trailing constant. Each one is keyed on all nine values it
        // captures.
        val shareCallback = remember(
            this.onShare, this.title, this.expanded, this.loading, this.error,
            this.counter, this.dialogState, this.sheetState, this.onInvite
        ) {
            JoinAction(this.onShare, this.title, this.onInvite, this.expanded, this.error, this.loading, this.counter, this.dialogState, this.sheetState, 2)
        }

        val copyCallback = remember(
            this.onOpenLink, this.title, this.expanded, this.loading, this.error,
            this.counter, this.dialogState, this.sheetState, this.onInvite
        ) {
            JoinAction(this.onOpenLink, this.title, this.onInvite, this.expanded, this.error, this.loading, this.counter, this.dialogState, this.sheetState, 3)
        }

        // InviteActionCallback is built twice with different argument shapes chosen by the leading
        // constant. Here it captures onShowQr, title and pendingCount, the same three values used
        // as keys.
        val persistCallback = remember(this.onShowQr, this.title, this.pendingCount) {
            InviteActionCallback(13, this.onShowQr, this.title, this.pendingCount)
        }

        val linkCallback = remember(this.onSelectMember, this.title) {
            ValueForwarder(this.title, this.onSelectMember, 4)
        }

        val inviteLinkCallback = remember(this.inviteLink, this.title, this.expanded) {
            InviteActionCallback(14, this.title, this.inviteLink, this.expanded)
        }

        // Keyed on all sixteen values it captures, so replacing any handler or holder builds a new
        // object.
        val editCallback = remember(
            this.onEditGroup, this.expanded, this.error, this.loading, this.counter,
            this.dialogState, this.sheetState, this.onInvite, this.navController, this.visibleState,
            this.members, this.navigationState, this.onDismiss, this.api, this.onMemberClick, this.title
        ) {
            NavHostSetup(
                this.onEditGroup, this.title, this.onInvite, this.expanded, this.error, this.loading,
                this.counter, this.dialogState, this.sheetState, this.navController, this.members,
                this.navigationState, this.visibleState, this.onDismiss, this.onMemberClick, this.api
            )
        }

        // The remembered objects reach the screen under the parameter names wired here, for
        // example dismissCallback as onSelectMember and editCallback as onDeleteGroup. onEditGroup
        // is passed through unwrapped.
        GroupInfoScreen(
            chatId = this.groupId,
            api = this.api,
            members = this.members,
            isMuted = isMuted,
            title = groupTitle,
            avatarUrl = avatarUrl,
            memberCount = memberCount,
            isAdmin = isAdmin,
            isVerified = isVerified,
            isVerifiedGrey = isVerifiedGrey,
            isChannel = isChannel,
            onBack = clickCallback,
            onSelectMember = dismissCallback,
            onSendMessage = memberClickCallback,
            onShare = shareCallback,
            onInvite = copyCallback,
            onOpenByIdChange = persistCallback,
            onShowByLink = linkCallback,
            onInviteLink = inviteLinkCallback,
            onEditGroup = this.onEditGroup,
            onDeleteGroup = editCallback
        )
    }
}
