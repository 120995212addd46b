/*
 * Captures the whole argument set of one ChannelCommentsScreen call: the channel message, its
 * comment list, the API client, appearance preferences, the comment count, six callbacks and three
 * dirty masks. invoke repeats that call with whatever Composer it is handed, so the screen can be
 * drawn again with the same inputs. The object holds no other state.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.api.ApiClient;
import app.chat.AppearancePrefs;
import app.chat.ChatMessage;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ChannelCommentsScreenCall implements Function2 {
    /**
     * The three dirty masks come from the constructor's last three int parameters and are only
     * passed on in invoke.
     */
    public final int $$dirty;
    public final int $$dirty1;
    public final int $$dirty2;
    public final ChatMessage $channel;
    public final int $commentCount;
    public final List $comments;
    public final AppearancePrefs $prefs;
    public final ApiClient $session;
    public final Function0 $onBack;
    public final Function1 $onDeleteComment;
    public final Function1 $onDeletePost;
    public final Function0 $onRefresh;
    public final Function1 $onSend;
    public final Function1 $onToggleLike;

    /**
     * Parameters arrive in the order ChannelCommentsScreen takes them, with the comment count
     * between the refresh and send callbacks. Keep the two orders aligned when adding an argument.
     */
    public ChannelCommentsScreenCall(ChatMessage chatMessage, List list, ApiClient apiClient, AppearancePrefs appearancePrefs, Function0 actionCallback, Function1 valueCallback, Function1 valueCallback2, Function0 actionCallback2, int i, Function1 valueCallback3, Function1 valueCallback4, int i2, int i3, int i4) {
        this.$channel = chatMessage;
        this.$comments = list;
        this.$session = apiClient;
        this.$prefs = appearancePrefs;
        this.$onBack = actionCallback;
        this.$onDeletePost = valueCallback;
        this.$onDeleteComment = valueCallback2;
        this.$onRefresh = actionCallback2;
        this.$commentCount = i;
        this.$onSend = valueCallback3;
        this.$onToggleLike = valueCallback4;
        this.$$dirty = i2;
        this.$$dirty1 = i3;
        this.$$dirty2 = i4;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer)obj2).intValue();
        // The first mask goes through updateChangedFlags with its lowest bit set, the second goes
        // through updateChangedFlags unchanged, and the third is passed raw. obj must be a
        // Composer and obj2 an Integer, or the casts throw ClassCastException.
        ChannelCommentsScreenKt.ChannelCommentsScreen(this.$channel, this.$comments, this.$session, this.$prefs, this.$onBack, this.$onDeletePost, this.$onDeleteComment, this.$onRefresh, this.$commentCount, this.$onSend, this.$onToggleLike, (Composer)obj, RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$dirty1), this.$$dirty2);
        return UnitValue.INSTANCE;
    }
}
