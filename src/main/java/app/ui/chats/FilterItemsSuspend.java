/*
 * Coroutine body that prunes the story tray. It gathers positive values from b_2.w for chat
 * previews that are not group, channel, favorites or service chats, and keeps the excluded ids
 * missing from that set. It then removes those ids from StoryStateHolder and publishes the
 * remaining tray entries to itemsState. It returns early and leaves state untouched when
 * excludedIds is empty or no id needs removing; nothing in the body suspends.
 */
package app.ui.chats;

import app.chat.ChatPreview;
import app.ui.stories.StoryStateHolder;
import app.ui.stories.StoryTrayItem;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class FilterItemsSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final Set excludedIds;
    public final List items;
    public final MutableState itemsState;

    public FilterItemsSuspend(Set excludedIds, List items, MutableState itemsState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.excludedIds = excludedIds;
        this.items = items;
        this.itemsState = itemsState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation coroutineScope) {
        return new FilterItemsSuspend(excludedIds, items, itemsState, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FilterItemsSuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object unit;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the resumed result carries a failure.
        kotlin.ResultKt.throwOnFailure(result);
        if (excludedIds.isEmpty()) {
            return kotlin.Unit.INSTANCE;
        } else {
            Iterable iterable = this.items;
            Collection destination = new ArrayList();
            for (Object element : iterable) {
                ChatPreview chatPreview = (ChatPreview) element;
                if (!chatPreview.isGroup && !chatPreview.isChannel && !chatPreview.isFavorites && !chatPreview.isService) {
                    unit = android.support.v4.media.session.b_2.w(chatPreview.chatId);

                    // A null or non-positive result is dropped, so only values above zero reach
                    // the set.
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
            destination = new ArrayList();
            for (Object element : iterable2) {
                // Each excluded id is compared as an Integer against that set. Example:
                // excludedIds {5, 7} and set {7} give idsToTrim [5].
                if (!chatIdsWithUnread.contains(Integer.valueOf(((Number) element).intValue()))) {
                    destination.add(element);
                }
            }
            List idsToTrim = (List) destination;
            if (idsToTrim.isEmpty()) {
                return kotlin.Unit.INSTANCE;
            } else {
                // Entries are read only after removeEntries has run, and the filter below is
                // applied on top of whatever that call left.
                StoryStateHolder.removeEntries(idsToTrim);
                MutableState mutableState = itemsState;
                Iterable iterable3 = (Iterable) StoryStateHolder.entries;
                destination = new ArrayList();
                for (Object element : iterable3) {
                    StoryTrayItem storyTrayItem = (StoryTrayItem) element;

                    Object obj = null;
                    // Own tray items are always kept; other items are dropped when their userId is
                    // in idsToTrim. In the example, a non-own item for user 5 disappears while an
                    // own one stays.
                    if (storyTrayItem.isOwn || !idsToTrim.contains(Integer.valueOf(storyTrayItem.userId))) {
                        obj = element;
                    }
                    if (obj != null) {
                        destination.add(element);
                    }
                }

                mutableState.setValue(destination);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
