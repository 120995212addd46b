/*
 * Registers the app's screens on a Navigation Compose graph. Each composable call maps a route
 * pattern to one destination composable and passes it the subset of constructor values, states and
 * callbacks it needs. Patterns with braces declare path arguments, and the back stack entry handed
 * to the lambda carries their parsed values. Several MutableState and MutableIntState objects go
 * to many destinations as the same instances, so a write made on one screen is visible on the
 * others that receive that object. Nothing is registered until something invokes the instance with
 * a NavGraphBuilder.
 */
package app.ui.nav

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.activity.result.ActivityResultLauncher
import app.chat.ChatMessage
import app.data.UserRepository
import app.notifications.AndroidNotificationManager
import app.search.AppPastMessagesSearch
import app.ui.common.NavLambda

/**
 * Constructor values are fixed for the life of the instance. Plain values such as compact,
 * currentRoute, isOffline or pageSize reach destinations as they were at construction, so changing
 * them needs a new instance, while the MutableState and MutableIntState fields let destinations
 * observe and write values that change later. Implementing (NavGraphBuilder) -> Unit lets an
 * instance be passed wherever a graph-building lambda is expected.
 */
class AppNavGraph(
    private val compact: Boolean,
    private val sessionState: MutableState<*>,
    private val baseUrl: String,
    private val displayName: String,
    private val avatarUrl: String,
    private val locale: String,
    private val profile: AppPastMessagesSearch,
    private val groups: List<*>,
    private val canEdit: Boolean,
    private val themeName: String,
    private val isOffline: Boolean,
    private val chatSettings: Map<*, *>,
    private val friendsById: Map<*, *>,
    private val userRepository: UserRepository,
    private val onBack: () -> Unit,
    private val onNavigate: (String?, String?, String?, String?, String?, String?, String?, Boolean) -> Unit,
    private val onSelect: (String) -> Unit,
    private val navController: NavHostController,
    private val giftState: MutableState<*>,
    private val chatState: MutableState<*>,
    private val inviteState: MutableState<*>,
    private val memberState: MutableState<*>,
    private val tabIndex: MutableIntState,
    private val uiState: MutableState<*>,
    private val messageStore: ChatMessage,
    private val onOpenChat: () -> Unit,
    private val onRefresh: (String, Int) -> Unit,
    private val onProfileClick: (String) -> Unit,
    private val onShare: (String) -> Unit,
    private val appContext: Context,
    private val currentRoute: String,
    private val onDismiss: () -> Unit,
    private val billingClient: AndroidNotificationManager,
    private val onPurchase: () -> Unit,
    private val blockedUsers: Set<Long>,
    private val chatNames: Map<Long, String>,
    private val mutedChats: Map<*, *>,
    private val onLeaveGroup: (String) -> Unit,
    private val onInvite: (String?) -> Unit,
    private val onJoin: (String?) -> Unit,
    private val onAddMembers: (String) -> Unit,
    private val onBlock: (String?) -> Unit,
    private val retryCount: MutableIntState,
    private val onAttach: (String) -> Unit,
    private val onSendGift: (Boolean) -> Unit,
    private val onSearch: (String, Long?, String?) -> Unit,
    private val onOpenStory: (String?) -> Unit,
    private val onOpenFrame: (Long) -> Unit,
    private val scrollIndex: MutableIntState,
    private val onTopUp: (String) -> Unit,
    private val onEditStory: (Long?) -> Unit,
    private val onPickAvatar: (String) -> Unit,
    private val onFilter: (String) -> Unit,
    private val pageSize: Int,
    private val onCreateGroup: () -> Unit,
    private val onRetry: (String) -> Unit,
    private val onCancel: () -> Unit,
    private val onConfirm: ((List<String?>) -> Unit) -> Unit,
    private val snackbarHost: ActivityResultLauncher<Any?>,
    private val draftState: MutableState<*>,
    private val storyState: MutableState<*>,
    private val pickerState: MutableState<*>,
    private val onFollow: (String?) -> Unit,
    private val onReport: (String, Int) -> Unit,
    private val onMute: (String) -> Unit,
    private val onUnmute: (String) -> Unit,
    private val usersById: MutableState<*>,
    private val onGiftRecipient: (String?, String?, String?, String?, String?, String?, String?, Boolean) -> Unit,
) : (NavGraphBuilder) -> Unit {
    // builder.run makes each composable call resolve against the NavGraphBuilder receiver, adding
    // one destination per call. Navigation selects a destination by matching the route string
    // against these patterns, not by the order in which they are added here.
    override operator fun invoke(builder: NavGraphBuilder) = builder.run {
        // Argument builders and transitions are shared lambda classes picked by their id.
        composable("home") {
            // The home destination declares no arguments and passes no transitions, so the
            // defaults of composable apply. It receives more of the constructor's values than any
            // other destination in this graph.
            app.ui.nav.MainNavHostContent(
                compact = compact,
                sessionState = sessionState,
                baseUrl = baseUrl,
                displayName = displayName,
                avatarUrl = avatarUrl,
                locale = locale,
                profile = profile,
                groups = groups,
                canEdit = canEdit,
                themeName = themeName,
                isOffline = isOffline,
                chatSettings = chatSettings,
                friendsById = friendsById,
                userRepository = userRepository,
                onBack = onBack,
                onNavigate = onNavigate,
                onSelect = onSelect,
                navController = navController,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                memberState = memberState,
                tabIndex = tabIndex,
                uiState = uiState,
                messageStore = messageStore,
                onOpenChat = onOpenChat,
                onRefresh = onRefresh,
                onProfileClick = onProfileClick,
                onShare = onShare,
                appContext = appContext,
                currentRoute = currentRoute,
                onDismiss = onDismiss,
                billingClient = billingClient,
                onPurchase = onPurchase,
                blockedUsers = blockedUsers,
                chatNames = chatNames,
                mutedChats = mutedChats,
                onLeaveGroup = onLeaveGroup,
                onInvite = onInvite,
                onJoin = onJoin,
                onAddMembers = onAddMembers,
                onBlock = onBlock,
                retryCount = retryCount,
                onAttach = onAttach,
                onSendGift = onSendGift,
                onSearch = onSearch,
                onOpenStory = onOpenStory,
                onOpenFrame = onOpenFrame,
                scrollIndex = scrollIndex,
                onTopUp = onTopUp,
                onEditStory = onEditStory,
                onPickAvatar = onPickAvatar,
                onFilter = onFilter,
                pageSize = pageSize,
                onCreateGroup = onCreateGroup,
                onRetry = onRetry,
                onCancel = onCancel,
                onConfirm = onConfirm,
                snackbarHost = snackbarHost,
                draftState = draftState,
                storyState = storyState,
                pickerState = pickerState,
            )
        }
        // Navigating to a concrete path such as profile/42 matches this pattern and stores 42
        // under userId in the back stack entry, which is passed on so the destination can read it;
        // the navArgument builder may set that argument's type, nullability or default. The four
        // transitions cover entering, leaving when another screen is pushed on top, reappearing on
        // pop, and leaving on pop.
        composable(
            route = "profile/{userId}",
            arguments = listOf(navArgument("userId", NavBuilderLambda(27))),
            enterTransition = ActionCallback(9),
            exitTransition = ActionCallback(22),
            popEnterTransition = NavLambda(21),
            popExitTransition = RouteLambda(3),
        ) { backStack ->
            app.ui.nav.UserProfileRoute(
                backStackEntry = backStack,
                chatNames = chatNames,
                groups = groups,
                onShare = onShare,
                onFollow = onFollow,
                userRepository = userRepository,
                navController = navController,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                memberState = memberState,
                tabIndex = tabIndex,
                uiState = uiState,
                messageStore = messageStore,
                onOpenChat = onOpenChat,
                sessionState = sessionState,
                onRefresh = onRefresh,
                appContext = appContext,
                onConfirm = onConfirm,
                snackbarHost = snackbarHost,
                onReport = onReport,
                onMute = onMute,
                onUnmute = onUnmute,
                onOpenStory = onOpenStory,
                pickerState = pickerState,
            )
        }
        // The groupId segment ends up in backStack for GroupInfoDestination. This is the only
        // destination in the graph that is given usersById.
        composable(
            route = "group-info/{groupId}",
            arguments = listOf(navArgument("groupId", RouteLambda(15))),
            enterTransition = RouteLambda(26),
            exitTransition = RouteLambda(28),
            popEnterTransition = RouteLambda(29),
            popExitTransition = NavBuilderLambda(0),
        ) { backStack ->
            app.ui.nav.GroupInfoDestination(
                backStackEntry = backStack,
                groups = groups,
                userRepository = userRepository,
                navController = navController,
                onAttach = onAttach,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                tabIndex = tabIndex,
                uiState = uiState,
                sessionState = sessionState,
                onOpenStory = onOpenStory,
                onSendGift = onSendGift,
                onBlock = onBlock,
                retryCount = retryCount,
                onReport = onReport,
                usersById = usersById,
                onBack = onBack,
                memberState = memberState,
                messageStore = messageStore,
                onOpenChat = onOpenChat,
                onRefresh = onRefresh,
            )
        }
        // Receives just the entry, the controller, groups and userRepository, so it sees none of
        // the shared MutableState objects that other group screens get.
        composable(
            route = "group-invite/{groupId}",
            arguments = listOf(navArgument("groupId", NavBuilderLambda(28))),
            enterTransition = ActionCallback(0),
            exitTransition = ActionCallback(1),
            popEnterTransition = ActionCallback(2),
            popExitTransition = ActionCallback(3),
        ) { backStack ->
            app.ui.nav.GroupInviteDestination(
                backStackEntry = backStack,
                navController = navController,
                groups = groups,
                userRepository = userRepository,
            )
        }
        // This destination and the join-c route below get identical parameter lists and differ in
        // route, argument name and composable, so an input added to one reaches the other only if
        // it is added there as well.
        composable(
            route = "join-group/{token}",
            arguments = listOf(navArgument("token", ActionCallback(4))),
            enterTransition = ActionCallback(5),
            exitTransition = ActionCallback(6),
            popEnterTransition = ActionCallback(7),
            popExitTransition = ActionCallback(8),
        ) { backStack ->
            JoinGroupDestination(
                backStackEntry = backStack,
                userRepository = userRepository,
                navController = navController,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                memberState = memberState,
                groups = groups,
                tabIndex = tabIndex,
                uiState = uiState,
                messageStore = messageStore,
                onOpenChat = onOpenChat,
                sessionState = sessionState,
                onRefresh = onRefresh,
                onBack = onBack,
            )
        }
        // A path like join-c/alice puts alice in the username argument. giftState, chatState,
        // inviteState, memberState, tabIndex and uiState here are the same objects home receives.
        composable(
            route = "join-c/{username}",
            arguments = listOf(navArgument("username", ActionCallback(11))),
            enterTransition = ActionCallback(12),
            exitTransition = ActionCallback(13),
            popEnterTransition = ActionCallback(14),
            popExitTransition = ActionCallback(15),
        ) { backStack ->
            JoinGroupRoute(
                backStackEntry = backStack,
                userRepository = userRepository,
                navController = navController,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                memberState = memberState,
                groups = groups,
                tabIndex = tabIndex,
                uiState = uiState,
                messageStore = messageStore,
                onOpenChat = onOpenChat,
                sessionState = sessionState,
                onRefresh = onRefresh,
                onBack = onBack,
            )
        }
        // Like group-invite, this gets only the entry, controller, groups and userRepository,
        // keyed by its own groupId segment.
        composable(
            route = "group-add-members/{groupId}",
            arguments = listOf(navArgument("groupId", ActionCallback(16))),
            enterTransition = ActionCallback(17),
            exitTransition = ActionCallback(18),
            popEnterTransition = ActionCallback(19),
            popExitTransition = ActionCallback(20),
        ) { backStack ->
            app.ui.nav.GroupPickMembersRoute(
                backStackEntry = backStack,
                navController = navController,
                groups = groups,
                userRepository = userRepository,
            )
        }
        // No enter, exit or pop transitions are passed here or for the attachments route, so both
        // fall back to the defaults of composable instead of one of the shared lambda classes.
        composable(
            route = "contact-settings/{userId}",
            arguments = listOf(navArgument("userId", ActionCallback(23))),
        ) { backStack ->
            app.ui.nav.ContactSettingsRoute(
                backStackEntry = backStack,
                userRepository = userRepository,
                chatNames = chatNames,
                onMute = onMute,
                onUnmute = onUnmute,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                tabIndex = tabIndex,
                uiState = uiState,
                sessionState = sessionState,
                onOpenStory = onOpenStory,
                navController = navController,
                onFollow = onFollow,
            )
        }
        // Keyed by a userId segment, whereas chat-attachments below is keyed by chatId; this one
        // passes only the entry, controller and userRepository.
        composable(
            route = "attachments/{userId}",
            arguments = listOf(navArgument("userId", ActionCallback(24))),
        ) { backStack ->
            app.ui.nav.SharedMediaRoute(
                backStackEntry = backStack,
                userRepository = userRepository,
                navController = navController,
            )
        }
        // The chatId segment is read from backStack by ChatRoute, which also gets groups, unlike
        // the per-user attachments route above.
        composable(
            route = "chat-attachments/{chatId}",
            arguments = listOf(navArgument("chatId", ActionCallback(25))),
            enterTransition = ActionCallback(26),
            exitTransition = ActionCallback(27),
            popEnterTransition = ActionCallback(28),
            popExitTransition = ActionCallback(29),
        ) { backStack ->
            app.ui.nav.ChatRoute(
                backStackEntry = backStack,
                navController = navController,
                groups = groups,
                userRepository = userRepository,
            )
        }
        // Declares no path arguments, so only the plain string appearance matches, and the lambda
        // ignores its back stack entry.
        composable(
            route = "appearance",
            enterTransition = TransitionLambda(0),
            exitTransition = TransitionLambda(1),
            popEnterTransition = NavLambda(20),
            popExitTransition = NavLambda(22),
        ) {
            // AppearanceRoute gets profile, the same AppPastMessagesSearch instance given to home,
            // plus the top-up, story-edit and avatar-pick callbacks.
            app.ui.nav.AppearanceRoute(
                profile = profile,
                navController = navController,
                onTopUp = onTopUp,
                onEditStory = onEditStory,
                onPickAvatar = onPickAvatar,
            )
        }
        // The three segments map to arguments by position: gift-shop/7/1/alice gives
        // recipientUserId 7, selfFlag 1 and username alice, each then shaped by its own builder.
        // onGiftRecipient passed below has the same eight-parameter shape as the onNavigate
        // callback given to home.
        composable(
            route = "gift-shop/{recipientUserId}/{selfFlag}/{username}",
            arguments = listOf(
                navArgument("recipientUserId", NavLambda(23)),
                navArgument("selfFlag", NavLambda(24)),
                navArgument("username", NavLambda(25)),
            ),
            enterTransition = NavLambda(26),
            exitTransition = NavLambda(27),
            popEnterTransition = NavLambda(28),
            popExitTransition = NavLambda(29),
        ) { backStack ->
            app.ui.nav.GiftMarketplaceRoute(
                backStackEntry = backStack,
                pageSize = pageSize,
                groups = groups,
                onShare = onShare,
                baseUrl = baseUrl,
                locale = locale,
                avatarUrl = avatarUrl,
                userRepository = userRepository,
                navController = navController,
                onGiftRecipient = onGiftRecipient,
                retryCount = retryCount,
                giftState = giftState,
                chatState = chatState,
                inviteState = inviteState,
                memberState = memberState,
                tabIndex = tabIndex,
                uiState = uiState,
                messageStore = messageStore,
                onOpenChat = onOpenChat,
                sessionState = sessionState,
                onRefresh = onRefresh,
            )
        }
        // Same three-segment layout as gift-shop: premium/7/30/alice yields giftUserId 7, planDays
        // 30 and username alice.
        composable(
            route = "premium/{giftUserId}/{planDays}/{username}",
            arguments = listOf(
                navArgument("giftUserId", RouteLambda(1)),
                navArgument("planDays", RouteLambda(2)),
                navArgument("username", RouteLambda(4)),
            ),
            enterTransition = RouteLambda(5),
            exitTransition = RouteLambda(6),
            popEnterTransition = RouteLambda(7),
            popExitTransition = RouteLambda(8),
        ) { backStack ->
            app.ui.nav.PremiumRoute(
                backStackEntry = backStack,
                pageSize = pageSize,
                onShare = onShare,
                messageStore = messageStore,
                navController = navController,
                avatarUrl = avatarUrl,
                baseUrl = baseUrl,
                locale = locale,
                groups = groups,
                userRepository = userRepository,
            )
        }
        // A fixed route with no arguments; navigating to twin-topup is enough to reach it.
        composable(
            route = "twin-topup",
            enterTransition = RouteLambda(9),
            exitTransition = RouteLambda(10),
            popEnterTransition = RouteLambda(12),
            popExitTransition = RouteLambda(13),
        ) {
            // TopupRoute receives no MutableState objects, only the repository, controller,
            // groups, the share callback and messageStore.
            app.ui.nav.TopupRoute(
                userRepository = userRepository,
                navController = navController,
                groups = groups,
                onShare = onShare,
                messageStore = messageStore,
            )
        }
        // Another argument-free route, reached by the plain string avatar-frames.
        composable(
            route = "avatar-frames",
            enterTransition = RouteLambda(14),
            exitTransition = RouteLambda(16),
            popEnterTransition = RouteLambda(17),
            popExitTransition = RouteLambda(18),
        ) {
            // storyState is handed here and to home, so both read and write the same instance.
            app.ui.nav.AvatarShopRoute(
                pageSize = pageSize,
                storyState = storyState,
                navController = navController,
                baseUrl = baseUrl,
                locale = locale,
                userRepository = userRepository,
            )
        }
        // The picker gets no shared state or callbacks from this class.
        composable(
            route = "story-picker",
            enterTransition = RouteLambda(19),
            exitTransition = RouteLambda(20),
            popEnterTransition = RouteLambda(21),
            popExitTransition = RouteLambda(22),
        ) {
            // Only navController is passed, so the picker's only link to the rest of the app
            // through this class is navigation.
            app.ui.nav.StoryCreatePickerRoute(
                navController = navController,
            )
        }
        // Reached by the plain string story-editor, with its own four transition objects.
        composable(
            route = "story-editor",
            enterTransition = RouteLambda(23),
            exitTransition = RouteLambda(24),
            popEnterTransition = RouteLambda(25),
            popExitTransition = RouteLambda(27),
        ) {
            // draftState goes only to this destination and to home, so a value one of them writes
            // there is what the other reads.
            app.ui.nav.StoryEditorRoute(
                pageSize = pageSize,
                draftState = draftState,
                navController = navController,
                baseUrl = baseUrl,
                locale = locale,
                userRepository = userRepository,
            )
        }
    }
}
