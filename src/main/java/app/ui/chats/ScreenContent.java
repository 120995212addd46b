/*
 * Holds all arguments of one ChatsScreenKt.chatsFilterPage call, including a Modifier, three
 * changed masks and a defaults mask. When invoked, it replays that call with the supplied
 * Composer. The fields are final and set only in the constructor, so each invocation renders the
 * same captured inputs. Unlike ChatsScreenComposable, which adds bit 28, this passes defaults
 * unchanged.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat.ChatFilter;
import app.chat.ChatPreview;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    /**
     * key is the page's ChatFilter and is the first argument of the call.
     */
    public final ChatFilter key;
    public final List chats;
    public final ChatPreview activeChat;
    public final boolean isCompact;
    public final String title;
    public final Map labels;
    public final Map icons;
    public final List archives;
    public final boolean hasPages;
    public final String collapseIcon;
    public final List selectedChats;
    public final boolean hasMore;
    public final List selectedTabs;
    public final boolean isPinned;
    public final int count;
    public final Set tags;
    public final String closeIcon;
    public final Function1 setTitle;
    public final Function1 removeFilter;
    public final Function1 addChat;
    public final Function1 removeChat;
    public final Function1 toggleChat;
    /**
     * modifier goes in the slot just before the Composer.
     */
    public final Modifier modifier;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Stores each reference as given. The lists, maps and set are not copied, so their contents at
     * invoke time are what gets rendered.
     */
    public ScreenContent(ChatFilter key, List chats, ChatPreview activeChat, boolean isCompact, String title,
            Map labels, Map icons, List archives, boolean hasPages, String collapseIcon, List selectedChats,
            boolean hasMore, List selectedTabs, boolean isPinned, int count, Set tags, String closeIcon,
            Function1 setTitle, Function1 removeFilter, Function1 addChat, Function1 removeChat,
            Function1 toggleChat, Modifier modifier, int changed, int changed1, int changed2, int defaults) {
        this.key = key;
        this.chats = chats;
        this.activeChat = activeChat;
        this.isCompact = isCompact;
        this.title = title;
        this.labels = labels;
        this.icons = icons;
        this.archives = archives;
        this.hasPages = hasPages;
        this.collapseIcon = collapseIcon;
        this.selectedChats = selectedChats;
        this.hasMore = hasMore;
        this.selectedTabs = selectedTabs;
        this.isPinned = isPinned;
        this.count = count;
        this.tags = tags;
        this.closeIcon = closeIcon;
        this.setTitle = setTitle;
        this.removeFilter = removeFilter;
        this.addChat = addChat;
        this.removeChat = removeChat;
        this.toggleChat = toggleChat;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changed2 = this.changed2;
        int defaults = this.defaults;
        // The second argument is only cast to Integer. The masks go through updateChangedFlags, and
        // the first also gets the force bit. changed, changed1 and changed2 follow the
        // composer, then defaults.
        ChatsScreenKt.chatsFilterPage(key, chats, activeChat, isCompact, title, labels, icons, archives, hasPages,
                collapseIcon, selectedChats, hasMore, selectedTabs, isPinned, count, tags, closeIcon, setTitle,
                removeFilter, addChat, removeChat, toggleChat, modifier, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1),
                RecomposeScopeImplKt.updateChangedFlags(changed2), defaults);
        return Unit.INSTANCE;
    }
}
