/*
 * Coroutine body that refreshes the story tray in itemsState and then starts a search. It gathers
 * positive b_2.w values for chat previews that are not group, channel, favorites or service chats,
 * and keeps the excluded ids missing from that set. It republishes StoryStateHolder.entries
 * without non-own items for those ids. Unlike FilterItemsSuspend, it removes nothing from
 * StoryStateHolder and has no early return, so ChatsScreenKt.launchSearch runs on every pass.
 */
package app.ui.chats;

import app.api.ApiClient;
import app.chat.ChatPreview;
import app.ui.stories.StoryStateHolder;
import app.ui.stories.StoryTrayItem;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class RefreshListSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    /**
     * The chat previews scanned for the value set; also forwarded to launchSearch.
     */
    public final List items;
    /**
     * Ids considered for hiding; forwarded to launchSearch unchanged.
     */
    public final Set excludedIds;
    /**
     * Written here with the filtered tray, and also passed to launchSearch.
     */
    public final MutableState itemsState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final List list;
    public final int count;
    public final String title;
    public final String subtitle;
    public final ApiClient repository;
    public final MutableState resultState;

    public RefreshListSuspend(List items, Set excludedIds, MutableState itemsState, kotlinx.coroutines.CoroutineScope scope,
            List list, int count, String title, String subtitle,
            ApiClient repository, MutableState resultState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.excludedIds = excludedIds;
        this.itemsState = itemsState;
        this.scope = scope;
        this.list = list;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.repository = repository;
        this.resultState = resultState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation coroutineScope) {
        return new RefreshListSuspend(items, excludedIds, itemsState, scope, list,
                count, title, subtitle, repository, resultState, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshListSuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object unit;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        Iterable iterable = this.items;
        Collection destination = new ArrayList();
        for (Object element : iterable) {
            ChatPreview chatPreview = (ChatPreview) element;
            if (!chatPreview.isGroup && !chatPreview.isChannel && !chatPreview.isFavorites && !chatPreview.isService) {
                unit = android.support.v4.media.session.b_2.w(chatPreview.chatId);

                // Null or non-positive results are discarded.
                if (unit == null || ((Integer) unit).intValue() <= 0) {
                    unit = null;
                }
                if (unit != null) {
                    destination.add(unit);
                }
            }
        }
        Set chatIdsWithUnread = kotlin.collections.CollectionsKt.toHashSet((Iterable) destination);
        Iterable iterable2 = (Iterable) excludedIds;
        Collection destination2 = new ArrayList();
        for (Object element : iterable2) {
            // Example: excludedIds {3, 9} with set {9} give originalTrayIds {3}. An empty
            // excludedIds yields an empty set, and every tray entry then survives the filter
            // below.
            if (!chatIdsWithUnread.contains(Integer.valueOf(((Number) element).intValue()))) {
                destination2.add(element);
            }
        }
        Set originalTrayIds = kotlin.collections.CollectionsKt.toHashSet((Iterable) destination2);
        int activeId = StoryStateHolder.activeId;
        // With no tray entries, itemsState is left as it was rather than set to an empty list.
        if (!((Collection) StoryStateHolder.entries).isEmpty()) {
            MutableState mutableState = itemsState;
            Iterable iterable3 = (Iterable) StoryStateHolder.entries;
            destination2 = new ArrayList();
            for (Object obj : iterable3) {
                StoryTrayItem storyTrayItem = (StoryTrayItem) obj;

                Object obj2 = null;
                // Own items always stay; in the example, a non-own item for user 3 is dropped.
                if (storyTrayItem.isOwn || !originalTrayIds.contains(Integer.valueOf(storyTrayItem.userId))) {
                    obj2 = obj;
                }
                if (obj2 != null) {
                    destination2.add(obj);
                }
            }

            mutableState.setValue(destination2);
        }
        // The argument order differs from the field order: count and scope come first, then
        // resultState, itemsState, title, subtitle, list, items, excludedIds and repository.
        ChatsScreenKt.launchSearch(count, scope, resultState, itemsState, title, subtitle, list, items, excludedIds, repository);
        return kotlin.Unit.INSTANCE;
    }
}
