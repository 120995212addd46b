/*
 * Captures every argument of one ChatsScreen call so that invoking it with a Composer runs
 * ChatsScreenKt.ChatsScreen again with the same inputs. The captured inputs include three changed
 * masks and a defaults mask. invoke passes the masks through
 * RecomposeScopeImplKt.updateChangedFlags and puts null in the slot after selectedIds. All fields
 * are final and set only in the constructor, so across calls only the Composer varies.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatsScreenComposable implements Function2 {
    public final List chats;
    public final ApiClient repository;
    public final boolean isLoading;
    public final boolean isRefreshing;
    public final String query;
    public final Map labels;
    public final Map timestamps;
    public final String title;
    public final String subtitle;
    public final Function0 onOpenSettings;
    public final Function1 onSearch;
    public final Function1 onChatClick;
    public final Function1 onLongPress;
    public final Function1 onDelete;
    public final Function1 onPin;
    public final Function1 onArchive;
    public final Function1 onMute;
    public final Function1 onMarkRead;
    public final Function1 onNewChat;
    public final Function1 onOpen;
    public final Function1 onSelect;
    public final Function0 onClose;
    public final Function0 onScroll;
    public final Function1 onTabSelected;
    public final int selectedIndex;
    public final int itemCount;
    public final Map unreadCounts;
    public final Set selectedIds;
    /**
     * The three masks are passed in this order as the first, second and third int arguments after
     * the Composer.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    /**
     * defaults is passed on with bit 28 added; for example, a stored 0 reaches ChatsScreen as 1 <<
     * 28 = 268435456.
     */
    public final int defaults;

    /**
     * Stores each reference as given, without copying. A list, map or set that the caller later
     * mutates is read with its current contents at the next invoke.
     */
    public ChatsScreenComposable(List chats, ApiClient repository, boolean isLoading, boolean isRefreshing,
            String query, Map labels, Map timestamps, String title, String subtitle, Function0 onOpenSettings,
            Function1 onSearch, Function1 onChatClick, Function1 onLongPress, Function1 onDelete, Function1 onPin,
            Function1 onArchive, Function1 onMute, Function1 onMarkRead, Function1 onNewChat, Function1 onOpen,
            Function1 onSelect, Function0 onClose, Function0 onScroll, Function1 onTabSelected, int selectedIndex,
            int itemCount, Map unreadCounts, Set selectedIds, int changed, int changed1, int changed2,
            int defaults) {
        this.chats = chats;
        this.repository = repository;
        this.isLoading = isLoading;
        this.isRefreshing = isRefreshing;
        this.query = query;
        this.labels = labels;
        this.timestamps = timestamps;
        this.title = title;
        this.subtitle = subtitle;
        this.onOpenSettings = onOpenSettings;
        this.onSearch = onSearch;
        this.onChatClick = onChatClick;
        this.onLongPress = onLongPress;
        this.onDelete = onDelete;
        this.onPin = onPin;
        this.onArchive = onArchive;
        this.onMute = onMute;
        this.onMarkRead = onMarkRead;
        this.onNewChat = onNewChat;
        this.onOpen = onOpen;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.onScroll = onScroll;
        this.onTabSelected = onTabSelected;
        this.selectedIndex = selectedIndex;
        this.itemCount = itemCount;
        this.unreadCounts = unreadCounts;
        this.selectedIds = selectedIds;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any first argument that is not a Composer throws ClassCastException here.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is unboxed and its value dropped, so a non-Integer throws
        // ClassCastException. Only the first mask gets bit 0 set before updateChangedFlags.
        // changed1 and changed2 go through updateChangedFlags without it; defaults also marks the
        // story picker's state (bit 28, which this lambda does not hold) as not given.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed2);
        // The argument order must match ChatsScreen's parameter list: null after selectedIds, then
        // the Composer, the three masks and the defaults mask. Many callbacks share the type
        // Function1, so swapping two would still compile but would wire events to the wrong
        // handler.
        ChatsScreenKt.ChatsScreen(chats, repository, isLoading, isRefreshing, query, labels, timestamps, title,
                subtitle, onOpenSettings, onSearch, onChatClick, onLongPress, onDelete, onPin, onArchive, onMute,
                onMarkRead, onNewChat, onOpen, onSelect, onClose, onScroll, onTabSelected, selectedIndex, itemCount,
                unreadCounts, selectedIds, null, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2,
                defaults | (1 << 28));
        // Function2 must return an Object, so Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
