/*
 * Decides what to open for a peer. It does nothing when the preview is a service chat or
 * b_2.s(peerId) returns true. For a chat link with a positive id parsed from peerId, it writes the
 * preview's title, avatar, subscriber count and flags into ChatDetailsCache and sets openedState
 * to true. Otherwise, given a positive userId on a chat not marked as favorites, it opens the user
 * page through ChatAppKt.openUserPage.
 */
package app.ui.nav;

import androidx.compose.runtime.MutableState;

import app.ui.profile.GroupInfoScreenKt;
import app.chat.ChatDetailsCache;
import app.chat.ChatPreview;
import app.api.ApiClient;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class PageLoadAction implements kotlin.jvm.functions.Function0 {
    public final ChatPreview chatPreview;
    public final String peerId;
    public final boolean isChatLink;
    public final Integer userId;
    public final MutableState openedState;
    public final List users;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState pageState;
    public final MutableState loadingState;
    public final ApiClient apiClient;

    public PageLoadAction(ChatPreview chatPreview, String peerId, boolean isChatLink, Integer userId, MutableState openedState, List users, kotlinx.coroutines.CoroutineScope scope, MutableState pageState, MutableState loadingState, ApiClient apiClient) {
        this.chatPreview = chatPreview;
        this.peerId = peerId;
        this.isChatLink = isChatLink;
        this.userId = userId;
        this.openedState = openedState;
        this.users = users;
        this.scope = scope;
        this.pageState = pageState;
        this.loadingState = loadingState;
        this.apiClient = apiClient;
    }

    @Override
    public final Object invoke() {
        ChatPreview chatPreview = this.chatPreview;
        // When chatPreview is null or not a service chat, skip comes from b_2.s(peerId); a service
        // chat always skips.
        boolean skip = (chatPreview == null || !chatPreview.isService) ? android.support.v4.media.session.b_2.s(this.peerId) : true;
        boolean z = this.isChatLink;
        Integer num = this.userId;
        if (!skip) {
            if (z) {
                int iIntValue = 0;
                // When b_2.o returns null, the id counts as 0 and fails the > 0 check below, as do
                // zero and negative ids.
                Integer parsedId = android.support.v4.media.session.b_2.o(this.peerId);
                if (parsedId != null) {
                    iIntValue = parsedId.intValue();
                }
                if (iIntValue > 0) {
                    ConcurrentHashMap cache = ChatDetailsCache.cache;
                    String subtitle = null;
                    // Missing preview data falls back: the title and subtitle become the empty
                    // string, the avatar stays null and each flag becomes false.
                    String title = chatPreview != null ? chatPreview.title : null;
                    if (title == null) {
                        title = "";
                    }
                    String str = chatPreview != null ? chatPreview.avatarUrl : null;
                    if (chatPreview != null) {
                        subtitle = chatPreview.subtitle;
                    }
                    // The subtitle is passed through GroupInfoScreenKt.parseSubscriberCount to get
                    // the count; the two trailing nulls and 768 are passed as given.
                    ChatDetailsCache.upsertChatWithFlags(iIntValue, title, str, GroupInfoScreenKt.parseSubscriberCount(subtitle != null ? subtitle : ""), chatPreview != null ? chatPreview.isGroupCreator : false, chatPreview != null ? chatPreview.isChannel : false, chatPreview != null ? chatPreview.isVerified : false, chatPreview != null ? chatPreview.isVerifiedGrey : false, null, null, 768);
                    // openedState is set only on this chat-link path, and only after the cache
                    // write has returned.
                    ChatAppKt.setBooleanState(this.openedState, true);
                }
            } else if (num != null && num.intValue() > 0 && (chatPreview == null || !chatPreview.isFavorites)) {
                // Reached only when the peer is not a chat link. It needs a non-null positive
                // userId and a preview that is absent or not marked as favorites, so a favorites
                // chat never opens a user page here.
                ChatAppKt.openUserPage(this.users, this.scope, this.pageState, this.loadingState, this.apiClient, num.intValue());
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
