package app.ui.nav;

import androidx.compose.runtime.Composer;

import app.flow.J_2;
import app.call.CallUiState;
import app.chat.ChatData;
import app.api.ApiClient;
import app.ui.chat.LoginQrPayload;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds every argument of ChatAppKt.joinGroupContent so the call can be repeated later with a
 * Composer supplied at that moment. All fields are final and set once, so each repeat passes the
 * same captured values; changing any of them needs a new instance.
 */
public final class JoinGroupContent implements P2.e_2 {
    public final String startRoute;
    public final String userName;
    public final String userHandle;
    public final String avatarUrl;
    public final ChatData chatData;
    public final List chats;
    public final boolean isLoading;
    public final String searchQuery;
    public final boolean isSearching;
    public final Map unreadCounts;
    public final Map lastMessages;
    public final Map typingUsers;
    public final Set mutedChatIds;
    public final Map drafts;
    public final ApiClient apiClient;
    public final J_2 messageEvents;
    public final J_2 callEvents;
    /**
     * Each pending value is followed by the callback with the matching name. Nullable fields are
     * stored and forwarded as they are, null included, with no check here.
     */
    public final String pendingJoinCode;
    public final P2.a_2 onJoinCodeConsumed;
    public final String pendingInviteCode;
    public final P2.a_2 onInviteCodeConsumed;
    public final String pendingChannelQuery;
    /**
     * pendingUserId has no callback of its own. It sits between pendingChannelQuery and
     * onChannelQueryConsumed, and that order must hold in the constructor and in the forwarded
     * call.
     */
    public final Integer pendingUserId;
    public final P2.a_2 onChannelQueryConsumed;
    public final String pendingRoute;
    public final P2.a_2 onRouteConsumed;
    public final String pendingShareText;
    public final P2.a_2 onShareTextConsumed;
    public final String pendingProfileLink;
    public final P2.a_2 onProfileLinkConsumed;
    public final String pendingMessageLink;
    public final P2.a_2 onMessageLinkConsumed;
    public final LoginQrPayload pendingLoginQr;
    public final P2.a_2 onLoginQrConsumed;
    public final P2.a_2 onLogout;
    public final P2.i_2 onSendGift;
    public final P2.c_2 onOpenChat;
    public final P2.g_2 chatItemContent;
    public final P2.i_2 onSendChannelGift;
    public final P2.c_2 onDeleteChat;
    public final P2.e_2 onPinChat;
    public final P2.c_2 onMuteChat;
    public final P2.e_2 onSendMessage;
    public final P2.e_2 onEditMessage;
    public final P2.f_2 topBarContent;
    public final P2.f_2 bottomBarContent;
    public final P2.c_2 onDeleteMessage;
    public final P2.c_2 onReplyMessage;
    public final P2.c_2 onForwardMessage;
    public final P2.c_2 onCopyMessage;
    public final P2.c_2 onReactMessage;
    public final P2.c_2 onOpenProfile;
    public final P2.c_2 onOpenChannel;
    public final P2.e_2 onReportMessage;
    public final P2.c_2 onBlockUser;
    public final P2.c_2 onUnblockUser;
    public final P2.c_2 onSearchQueryChange;
    public final P2.h_2 onCreateGroup;
    public final P2.c_2 onThemeChange;
    public final P2.c_2 onLanguageChange;
    public final P2.c_2 onAvatarChange;
    public final P2.c_2 onNameChange;
    public final P2.a_2 onClearCache;
    public final P2.f_2 settingsContent;
    public final P2.c_2 onStartCall;
    public final P2.c_2 onAcceptCall;
    public final P2.c_2 onDeclineCall;
    public final P2.c_2 onToggleMute;
    public final P2.c_2 onToggleSpeaker;
    /**
     * selectedTab is a plain int copied at construction, so later tab changes reach
     * joinGroupContent only through a new instance.
     */
    public final int selectedTab;
    public final P2.a_2 onEndCall;
    public final P2.c_2 onTabSelected;
    public final P2.a_2 onRefresh;
    public final CallUiState callUiState;
    public final P2.c_2 onCallAction;
    public final P2.a_2 onOpenSettings;
    public final P2.a_2 onOpenContacts;
    public final P2.a_2 onOpenSaved;
    public final P2.a_2 onOpenArchive;
    public final P2.a_2 onBack;
    /**
     * The eleven changed ints are forwarded unchanged after the Composer. They are positional
     * ints, so swapping two of them still compiles but passes the wrong value.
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
     * parameters share a type (String, P2.a_2, P2.c_2, P2.e_2, int), so a transposition compiles
     * and silently swaps one string or callback for another.
     */
    public JoinGroupContent(String startRoute, String userName, String userHandle, String avatarUrl, ChatData chatData, List chats, boolean isLoading, String searchQuery, boolean isSearching, Map unreadCounts, Map lastMessages, Map typingUsers, Set mutedChatIds, Map drafts, ApiClient apiClient, J_2 messageEvents, J_2 callEvents, String pendingJoinCode, P2.a_2 onJoinCodeConsumed, String pendingInviteCode, P2.a_2 onInviteCodeConsumed, String pendingChannelQuery, Integer pendingUserId, P2.a_2 onChannelQueryConsumed, String pendingRoute, P2.a_2 onRouteConsumed, String pendingShareText, P2.a_2 onShareTextConsumed, String pendingProfileLink, P2.a_2 onProfileLinkConsumed, String pendingMessageLink, P2.a_2 onMessageLinkConsumed, LoginQrPayload pendingLoginQr, P2.a_2 onLoginQrConsumed, P2.a_2 onLogout, P2.i_2 onSendGift, P2.c_2 onOpenChat, P2.g_2 chatItemContent, P2.i_2 onSendChannelGift, P2.c_2 onDeleteChat, P2.e_2 onPinChat, P2.c_2 onMuteChat, P2.e_2 onSendMessage, P2.e_2 onEditMessage, P2.f_2 topBarContent, P2.f_2 bottomBarContent, P2.c_2 onDeleteMessage, P2.c_2 onReplyMessage, P2.c_2 onForwardMessage, P2.c_2 onCopyMessage, P2.c_2 onReactMessage, P2.c_2 onOpenProfile, P2.c_2 onOpenChannel, P2.e_2 onReportMessage, P2.c_2 onBlockUser, P2.c_2 onUnblockUser, P2.c_2 onSearchQueryChange, P2.h_2 onCreateGroup, P2.c_2 onThemeChange, P2.c_2 onLanguageChange, P2.c_2 onAvatarChange, P2.c_2 onNameChange, P2.a_2 onClearCache, P2.f_2 settingsContent, P2.c_2 onStartCall, P2.c_2 onAcceptCall, P2.c_2 onDeclineCall, P2.c_2 onToggleMute, P2.c_2 onToggleSpeaker, int selectedTab, P2.a_2 onEndCall, P2.c_2 onTabSelected, P2.a_2 onRefresh, CallUiState callUiState, P2.c_2 onCallAction, P2.a_2 onOpenSettings, P2.a_2 onOpenContacts, P2.a_2 onOpenSaved, P2.a_2 onOpenArchive, P2.a_2 onBack, int changed, int changed1, int changed2, int changed3, int changed4, int changed5, int changed6, int changed7, int changed8, int changed9, int changed10) {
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
     * The first argument must be a Composer and the second a Number. Any other type fails a cast
     * with ClassCastException, and a null second argument throws NullPointerException on
     * intValue().
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Fields are forwarded in declaration order, with the Composer inserted between onBack and
        // changed.
        ChatAppKt.joinGroupContent(this.startRoute, this.userName, this.userHandle, this.avatarUrl, this.chatData, this.chats, this.isLoading, this.searchQuery, this.isSearching, this.unreadCounts, this.lastMessages, this.typingUsers, this.mutedChatIds, this.drafts, this.apiClient, this.messageEvents, this.callEvents, this.pendingJoinCode, this.onJoinCodeConsumed, this.pendingInviteCode, this.onInviteCodeConsumed, this.pendingChannelQuery, this.pendingUserId, this.onChannelQueryConsumed, this.pendingRoute, this.onRouteConsumed, this.pendingShareText, this.onShareTextConsumed, this.pendingProfileLink, this.onProfileLinkConsumed, this.pendingMessageLink, this.onMessageLinkConsumed, this.pendingLoginQr, this.onLoginQrConsumed, this.onLogout, this.onSendGift, this.onOpenChat, this.chatItemContent, this.onSendChannelGift, this.onDeleteChat, this.onPinChat, this.onMuteChat, this.onSendMessage, this.onEditMessage, this.topBarContent, this.bottomBarContent, this.onDeleteMessage, this.onReplyMessage, this.onForwardMessage, this.onCopyMessage, this.onReactMessage, this.onOpenProfile, this.onOpenChannel, this.onReportMessage, this.onBlockUser, this.onUnblockUser, this.onSearchQueryChange, this.onCreateGroup, this.onThemeChange, this.onLanguageChange, this.onAvatarChange, this.onNameChange, this.onClearCache, this.settingsContent, this.onStartCall, this.onAcceptCall, this.onDeclineCall, this.onToggleMute, this.onToggleSpeaker, this.selectedTab, this.onEndCall, this.onTabSelected, this.onRefresh, this.callUiState, this.onCallAction, this.onOpenSettings, this.onOpenContacts, this.onOpenSaved, this.onOpenArchive, this.onBack, (Composer) obj, this.changed, this.changed1, this.changed2, this.changed3, this.changed4, this.changed5, this.changed6, this.changed7, this.changed8, this.changed9, this.changed10);
        return C2.B_2.a;
    }
}
