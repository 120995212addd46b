/*
 * Holds every argument needed to call ChatAppKt.joinGroupContent and replays that call when
 * invoked as a two-argument function with a Composer. Construction captures user identity, chat
 * list data, per-chat maps, the client and two event flows, nine pending values with eight
 * consumed callbacks, many UI callbacks, call state and eleven changed ints. invoke forwards them
 * all in declaration order, with the Composer placed just before the changed values. No field is
 * ever reassigned, so every invocation repeats the same call with the same references.
 */
package app.ui.nav;

import androidx.compose.runtime.Composer;

import kotlinx.coroutines.flow.SharedFlow;
import app.call.CallUiState;
import app.chat.ChatData;
import app.api.ApiClient;
import app.ui.chat.LoginQrPayload;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JoinGroupContent implements kotlin.jvm.functions.Function2 {
    /**
     * The first value handed to joinGroupContent; it and the three fields after it are all
     * Strings, so only their position tells them apart.
     */
    public final String startRoute;
    public final String userName;
    public final String userHandle;
    public final String avatarUrl;
    /**
     * chatData, chats and the maps below are kept by reference. Later changes to their contents
     * are seen on the next invoke, while the references themselves never change.
     */
    public final ChatData chatData;
    public final List chats;
    public final boolean isLoading;
    /**
     * searchQuery and isSearching, like isLoading, are fixed at construction; a new query or
     * loading flag shows up only in a new instance, while onSearchQueryChange is forwarded
     * separately.
     */
    public final String searchQuery;
    public final boolean isSearching;
    /**
     * unreadCounts, lastMessages, typingUsers and drafts are raw Maps, and mutedChatIds is a raw
     * Set. Their key and value types are not checked here; joinGroupContent decides how they are
     * read.
     */
    public final Map unreadCounts;
    public final Map lastMessages;
    public final Map typingUsers;
    public final Set mutedChatIds;
    public final Map drafts;
    public final ApiClient apiClient;
    /**
     * messageEvents and callEvents are both raw SharedFlow, so swapping them would compile; only
     * their order separates them.
     */
    public final SharedFlow messageEvents;
    public final SharedFlow callEvents;
    /**
     * From here to pendingLoginQr, each pending value is followed by its consumed callback, with
     * one exception: pendingUserId sits between pendingChannelQuery and onChannelQueryConsumed and
     * has no callback of its own. pendingLoginQr is the only pending value that is neither a
     * String nor an Integer.
     */
    public final String pendingJoinCode;
    public final kotlin.jvm.functions.Function0 onJoinCodeConsumed;
    public final String pendingInviteCode;
    public final kotlin.jvm.functions.Function0 onInviteCodeConsumed;
    public final String pendingChannelQuery;
    /**
     * A nullable Integer, the only boxed number among the fields; null is forwarded as null.
     */
    public final Integer pendingUserId;
    public final kotlin.jvm.functions.Function0 onChannelQueryConsumed;
    public final String pendingRoute;
    public final kotlin.jvm.functions.Function0 onRouteConsumed;
    public final String pendingShareText;
    public final kotlin.jvm.functions.Function0 onShareTextConsumed;
    public final String pendingProfileLink;
    public final kotlin.jvm.functions.Function0 onProfileLinkConsumed;
    public final String pendingMessageLink;
    public final kotlin.jvm.functions.Function0 onMessageLinkConsumed;
    public final LoginQrPayload pendingLoginQr;
    public final kotlin.jvm.functions.Function0 onLoginQrConsumed;
    /**
     * onLogout starts the block of plain callbacks. These are raw FunctionN types, so the compiler
     * checks only each callback's arity, not its parameter types.
     */
    public final kotlin.jvm.functions.Function0 onLogout;
    /**
     * onSendGift and onSendChannelGift are the only six-argument callbacks. onOpenChat and
     * chatItemContent sit between them, and exchanging the two would still compile.
     */
    public final kotlin.jvm.functions.Function6 onSendGift;
    public final kotlin.jvm.functions.Function1 onOpenChat;
    /**
     * chatItemContent, topBarContent, bottomBarContent and settingsContent are stored like the
     * other callbacks and forwarded at their positions; nothing in this class calls them.
     */
    public final kotlin.jvm.functions.Function4 chatItemContent;
    public final kotlin.jvm.functions.Function6 onSendChannelGift;
    public final kotlin.jvm.functions.Function1 onDeleteChat;
    public final kotlin.jvm.functions.Function2 onPinChat;
    public final kotlin.jvm.functions.Function1 onMuteChat;
    public final kotlin.jvm.functions.Function2 onSendMessage;
    public final kotlin.jvm.functions.Function2 onEditMessage;
    public final kotlin.jvm.functions.Function3 topBarContent;
    public final kotlin.jvm.functions.Function3 bottomBarContent;
    public final kotlin.jvm.functions.Function1 onDeleteMessage;
    public final kotlin.jvm.functions.Function1 onReplyMessage;
    public final kotlin.jvm.functions.Function1 onForwardMessage;
    public final kotlin.jvm.functions.Function1 onCopyMessage;
    public final kotlin.jvm.functions.Function1 onReactMessage;
    public final kotlin.jvm.functions.Function1 onOpenProfile;
    public final kotlin.jvm.functions.Function1 onOpenChannel;
    /**
     * onReportMessage takes two arguments, while the delete, reply, forward, copy and react
     * actions before it take one.
     */
    public final kotlin.jvm.functions.Function2 onReportMessage;
    public final kotlin.jvm.functions.Function1 onBlockUser;
    public final kotlin.jvm.functions.Function1 onUnblockUser;
    public final kotlin.jvm.functions.Function1 onSearchQueryChange;
    /**
     * onCreateGroup is the only five-argument callback.
     */
    public final kotlin.jvm.functions.Function5 onCreateGroup;
    public final kotlin.jvm.functions.Function1 onThemeChange;
    public final kotlin.jvm.functions.Function1 onLanguageChange;
    public final kotlin.jvm.functions.Function1 onAvatarChange;
    public final kotlin.jvm.functions.Function1 onNameChange;
    public final kotlin.jvm.functions.Function0 onClearCache;
    public final kotlin.jvm.functions.Function3 settingsContent;
    public final kotlin.jvm.functions.Function1 onStartCall;
    public final kotlin.jvm.functions.Function1 onAcceptCall;
    public final kotlin.jvm.functions.Function1 onDeclineCall;
    public final kotlin.jvm.functions.Function1 onToggleMute;
    public final kotlin.jvm.functions.Function1 onToggleSpeaker;
    /**
     * selectedTab is the only int placed among the callbacks, between onToggleSpeaker and
     * onEndCall; it is fixed at construction, so a different tab needs a new instance.
     */
    public final int selectedTab;
    /**
     * onEndCall takes no arguments, unlike onStartCall, onAcceptCall and onDeclineCall, which each
     * take one.
     */
    public final kotlin.jvm.functions.Function0 onEndCall;
    public final kotlin.jvm.functions.Function1 onTabSelected;
    public final kotlin.jvm.functions.Function0 onRefresh;
    /**
     * callUiState is captured once, and invoke forwards this same object every time.
     */
    public final CallUiState callUiState;
    public final kotlin.jvm.functions.Function1 onCallAction;
    public final kotlin.jvm.functions.Function0 onOpenSettings;
    public final kotlin.jvm.functions.Function0 onOpenContacts;
    public final kotlin.jvm.functions.Function0 onOpenSaved;
    public final kotlin.jvm.functions.Function0 onOpenArchive;
    public final kotlin.jvm.functions.Function0 onBack;
    /**
     * changed through changed10 are eleven ints forwarded after the Composer in this order,
     * exactly as given at construction.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    public final int changed5;
    public final int changed6;
    public final int changed7;
    public final int changed8;
    public final int changed9;
    public final int changed10;

    /**
     * The parameter order must match the field list and the order in the invoke call. Many
     * parameters share a type (String, kotlin.jvm.functions.Function0, kotlin.jvm.functions.Function1, kotlin.jvm.functions.Function2, int), so a transposition compiles
     * and silently swaps one string or callback for another.
     */
    public JoinGroupContent(String startRoute, String userName, String userHandle, String avatarUrl, ChatData chatData, List chats, boolean isLoading, String searchQuery, boolean isSearching, Map unreadCounts, Map lastMessages, Map typingUsers, Set mutedChatIds, Map drafts, ApiClient apiClient, SharedFlow messageEvents, SharedFlow callEvents, String pendingJoinCode, kotlin.jvm.functions.Function0 onJoinCodeConsumed, String pendingInviteCode, kotlin.jvm.functions.Function0 onInviteCodeConsumed, String pendingChannelQuery, Integer pendingUserId, kotlin.jvm.functions.Function0 onChannelQueryConsumed, String pendingRoute, kotlin.jvm.functions.Function0 onRouteConsumed, String pendingShareText, kotlin.jvm.functions.Function0 onShareTextConsumed, String pendingProfileLink, kotlin.jvm.functions.Function0 onProfileLinkConsumed, String pendingMessageLink, kotlin.jvm.functions.Function0 onMessageLinkConsumed, LoginQrPayload pendingLoginQr, kotlin.jvm.functions.Function0 onLoginQrConsumed, kotlin.jvm.functions.Function0 onLogout, kotlin.jvm.functions.Function6 onSendGift, kotlin.jvm.functions.Function1 onOpenChat, kotlin.jvm.functions.Function4 chatItemContent, kotlin.jvm.functions.Function6 onSendChannelGift, kotlin.jvm.functions.Function1 onDeleteChat, kotlin.jvm.functions.Function2 onPinChat, kotlin.jvm.functions.Function1 onMuteChat, kotlin.jvm.functions.Function2 onSendMessage, kotlin.jvm.functions.Function2 onEditMessage, kotlin.jvm.functions.Function3 topBarContent, kotlin.jvm.functions.Function3 bottomBarContent, kotlin.jvm.functions.Function1 onDeleteMessage, kotlin.jvm.functions.Function1 onReplyMessage, kotlin.jvm.functions.Function1 onForwardMessage, kotlin.jvm.functions.Function1 onCopyMessage, kotlin.jvm.functions.Function1 onReactMessage, kotlin.jvm.functions.Function1 onOpenProfile, kotlin.jvm.functions.Function1 onOpenChannel, kotlin.jvm.functions.Function2 onReportMessage, kotlin.jvm.functions.Function1 onBlockUser, kotlin.jvm.functions.Function1 onUnblockUser, kotlin.jvm.functions.Function1 onSearchQueryChange, kotlin.jvm.functions.Function5 onCreateGroup, kotlin.jvm.functions.Function1 onThemeChange, kotlin.jvm.functions.Function1 onLanguageChange, kotlin.jvm.functions.Function1 onAvatarChange, kotlin.jvm.functions.Function1 onNameChange, kotlin.jvm.functions.Function0 onClearCache, kotlin.jvm.functions.Function3 settingsContent, kotlin.jvm.functions.Function1 onStartCall, kotlin.jvm.functions.Function1 onAcceptCall, kotlin.jvm.functions.Function1 onDeclineCall, kotlin.jvm.functions.Function1 onToggleMute, kotlin.jvm.functions.Function1 onToggleSpeaker, int selectedTab, kotlin.jvm.functions.Function0 onEndCall, kotlin.jvm.functions.Function1 onTabSelected, kotlin.jvm.functions.Function0 onRefresh, CallUiState callUiState, kotlin.jvm.functions.Function1 onCallAction, kotlin.jvm.functions.Function0 onOpenSettings, kotlin.jvm.functions.Function0 onOpenContacts, kotlin.jvm.functions.Function0 onOpenSaved, kotlin.jvm.functions.Function0 onOpenArchive, kotlin.jvm.functions.Function0 onBack, int changed, int changed1, int changed2, int changed3, int changed4, int changed5, int changed6, int changed7, int changed8, int changed9, int changed10) {
        // Each parameter goes to the field of the same name with no null checks, so nulls are
        // passed on to joinGroupContent as they are.
        this.startRoute = startRoute;
        this.userName = userName;
        this.userHandle = userHandle;
        this.avatarUrl = avatarUrl;
        this.chatData = chatData;
        this.chats = chats;
        this.isLoading = isLoading;
        this.searchQuery = searchQuery;
        this.isSearching = isSearching;
        this.unreadCounts = unreadCounts;
        this.lastMessages = lastMessages;
        this.typingUsers = typingUsers;
        this.mutedChatIds = mutedChatIds;
        this.drafts = drafts;
        this.apiClient = apiClient;
        this.messageEvents = messageEvents;
        this.callEvents = callEvents;
        this.pendingJoinCode = pendingJoinCode;
        this.onJoinCodeConsumed = onJoinCodeConsumed;
        this.pendingInviteCode = pendingInviteCode;
        this.onInviteCodeConsumed = onInviteCodeConsumed;
        this.pendingChannelQuery = pendingChannelQuery;
        this.pendingUserId = pendingUserId;
        this.onChannelQueryConsumed = onChannelQueryConsumed;
        this.pendingRoute = pendingRoute;
        this.onRouteConsumed = onRouteConsumed;
        this.pendingShareText = pendingShareText;
        this.onShareTextConsumed = onShareTextConsumed;
        this.pendingProfileLink = pendingProfileLink;
        this.onProfileLinkConsumed = onProfileLinkConsumed;
        this.pendingMessageLink = pendingMessageLink;
        this.onMessageLinkConsumed = onMessageLinkConsumed;
        this.pendingLoginQr = pendingLoginQr;
        this.onLoginQrConsumed = onLoginQrConsumed;
        this.onLogout = onLogout;
        this.onSendGift = onSendGift;
        this.onOpenChat = onOpenChat;
        this.chatItemContent = chatItemContent;
        this.onSendChannelGift = onSendChannelGift;
        this.onDeleteChat = onDeleteChat;
        this.onPinChat = onPinChat;
        this.onMuteChat = onMuteChat;
        this.onSendMessage = onSendMessage;
        this.onEditMessage = onEditMessage;
        this.topBarContent = topBarContent;
        this.bottomBarContent = bottomBarContent;
        this.onDeleteMessage = onDeleteMessage;
        this.onReplyMessage = onReplyMessage;
        this.onForwardMessage = onForwardMessage;
        this.onCopyMessage = onCopyMessage;
        this.onReactMessage = onReactMessage;
        this.onOpenProfile = onOpenProfile;
        this.onOpenChannel = onOpenChannel;
        this.onReportMessage = onReportMessage;
        this.onBlockUser = onBlockUser;
        this.onUnblockUser = onUnblockUser;
        this.onSearchQueryChange = onSearchQueryChange;
        this.onCreateGroup = onCreateGroup;
        this.onThemeChange = onThemeChange;
        this.onLanguageChange = onLanguageChange;
        this.onAvatarChange = onAvatarChange;
        this.onNameChange = onNameChange;
        this.onClearCache = onClearCache;
        this.settingsContent = settingsContent;
        this.onStartCall = onStartCall;
        this.onAcceptCall = onAcceptCall;
        this.onDeclineCall = onDeclineCall;
        this.onToggleMute = onToggleMute;
        this.onToggleSpeaker = onToggleSpeaker;
        this.selectedTab = selectedTab;
        this.onEndCall = onEndCall;
        this.onTabSelected = onTabSelected;
        this.onRefresh = onRefresh;
        this.callUiState = callUiState;
        this.onCallAction = onCallAction;
        this.onOpenSettings = onOpenSettings;
        this.onOpenContacts = onOpenContacts;
        this.onOpenSaved = onOpenSaved;
        this.onOpenArchive = onOpenArchive;
        this.onBack = onBack;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.changed5 = changed5;
        this.changed6 = changed6;
        this.changed7 = changed7;
        this.changed8 = changed8;
        this.changed9 = changed9;
        this.changed10 = changed10;
    }

    /**
     * The caller must pass a Composer first, or the cast in the call below throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The second argument is unboxed only to be discarded, and a non-Number there throws
        // ClassCastException; the captured changed values take its place. The Composer goes
        // between onBack and changed, matching joinGroupContent's parameter order.
        ChatAppKt.joinGroupContent(this.startRoute, this.userName, this.userHandle, this.avatarUrl, this.chatData, this.chats, this.isLoading, this.searchQuery, this.isSearching, this.unreadCounts, this.lastMessages, this.typingUsers, this.mutedChatIds, this.drafts, this.apiClient, this.messageEvents, this.callEvents, this.pendingJoinCode, this.onJoinCodeConsumed, this.pendingInviteCode, this.onInviteCodeConsumed, this.pendingChannelQuery, this.pendingUserId, this.onChannelQueryConsumed, this.pendingRoute, this.onRouteConsumed, this.pendingShareText, this.onShareTextConsumed, this.pendingProfileLink, this.onProfileLinkConsumed, this.pendingMessageLink, this.onMessageLinkConsumed, this.pendingLoginQr, this.onLoginQrConsumed, this.onLogout, this.onSendGift, this.onOpenChat, this.chatItemContent, this.onSendChannelGift, this.onDeleteChat, this.onPinChat, this.onMuteChat, this.onSendMessage, this.onEditMessage, this.topBarContent, this.bottomBarContent, this.onDeleteMessage, this.onReplyMessage, this.onForwardMessage, this.onCopyMessage, this.onReactMessage, this.onOpenProfile, this.onOpenChannel, this.onReportMessage, this.onBlockUser, this.onUnblockUser, this.onSearchQueryChange, this.onCreateGroup, this.onThemeChange, this.onLanguageChange, this.onAvatarChange, this.onNameChange, this.onClearCache, this.settingsContent, this.onStartCall, this.onAcceptCall, this.onDeclineCall, this.onToggleMute, this.onToggleSpeaker, this.selectedTab, this.onEndCall, this.onTabSelected, this.onRefresh, this.callUiState, this.onCallAction, this.onOpenSettings, this.onOpenContacts, this.onOpenSaved, this.onOpenArchive, this.onBack, (Composer) obj, this.changed, this.changed1, this.changed2, this.changed3, this.changed4, this.changed5, this.changed6, this.changed7, this.changed8, this.changed9, this.changed10);
        // Nothing from joinGroupContent is passed back; invoke always yields Unit.
        return kotlin.Unit.INSTANCE;
    }
}
