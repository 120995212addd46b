package app.ui.stories;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.api.TwintyFeedStory;
import app.chat.ContentCache;

public abstract class StoryStateHolder {
    /**
     * An activeId of zero or less means no user is active, and both save and clear then leave the
     * store alone.
     */
    public static volatile int activeId;
    public static volatile ContentCache store;
    public static volatile List<StoryTrayItem> entries = kotlin.collections.CollectionsKt.emptyList();
    public static volatile Set<Integer> hiddenIds;
    /**
     * Hidden and locked ids both start as the same object, kotlin.collections.EmptySet.INSTANCE.
     */
    public static volatile Set<Integer> lockedIds = StoryStateHolder.hiddenIds = kotlin.collections.SetsKt.emptySet();

    public static void clear() {
        // activeId and store are read into locals before the fields are reset. This way the file
        // of the user who was active is still deleted, even though activeId is already 0.
        int activeId = StoryStateHolder.activeId;
        ContentCache store = StoryStateHolder.store;
        entries = kotlin.collections.CollectionsKt.emptyList();
        StoryStateHolder.lockedIds = hiddenIds = kotlin.collections.SetsKt.emptySet();
        StoryStateHolder.activeId = 0;
        // A failed delete is caught and its failure value is discarded, so clear does not throw
        // from here.
        if (activeId > 0 && store != null && activeId > 0) {
            try {
                store.userFile(activeId).delete();
            } catch (Throwable e) {
                try {
                    kotlin.ResultKt.createFailure(e);
                } catch (Throwable e1) {
                    kotlin.ResultKt.createFailure(e1);
                }
            }
        }
    }

    // Drops the trays of the given users, keeping the user's own tray.
    public static void removeTrays(List userIds) {
        // Ids of zero or less are dropped first; for example, the input [0, 5, 5, -1] yields the
        // set {5}.
        ArrayList positiveIds = new ArrayList<>();
        Iterator iterator = userIds.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Number) next).intValue() > 0) {
                positiveIds.add(next);
            }
        }
        HashSet idSet = kotlin.collections.CollectionsKt.toHashSet(positiveIds);
        // With no positive ids, the trays are left as they are and nothing is saved.
        if (idSet.isEmpty()) {
            return;
        }
        Object current = StoryStateHolder.entries;
        ArrayList kept = new ArrayList<>();
        Iterator trayIterator = ((Iterable) current).iterator();
        while (trayIterator.hasNext()) {
            Object next = trayIterator.next();
            StoryTrayItem tray = (StoryTrayItem) next;
            if (!tray.isOwn() && idSet.contains(tray.getUserId())) {
                continue;
            }
            kept.add(next);
        }
        StoryStateHolder.entries = kept;
        save();
    }

    public static Set getHiddenStoryIds() {
        return (Set) hiddenIds;
    }

    public static List getEntries() {
        return (List) entries;
    }

    public static void hideStory(int storyId) {
        if (storyId <= 0) {
            return;
        }
        // The id is recorded even when no tray holds a story with it.
        hiddenIds = kotlin.collections.SetsKt.plus((Set) hiddenIds, storyId);
        Object current = StoryStateHolder.entries;
        ArrayList updated = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) current, 10));
        for (Iterator iterator = ((Iterable) current).iterator(); iterator.hasNext();) {
            StoryTrayItem tray = (StoryTrayItem) iterator.next();
            Iterable stories = tray.getStories();
            ArrayList remaining = new ArrayList<>();
            for (Object story : stories) {
                if (((TwintyFeedStory) story).getId() == storyId) {
                    continue;
                }
                remaining.add(story);
            }
            updated.add(StoryTrayItem.withStories(tray, remaining));
        }
        ArrayList visible = new ArrayList<>();
        for (Object item : updated) {
            StoryTrayItem tray = (StoryTrayItem) item;
            // Other users' trays that are left with no stories are dropped, including trays that
            // were already empty. The user's own tray stays even when it is empty.
            if (!tray.isOwn() && tray.getStories().isEmpty()) {
                continue;
            }
            visible.add(item);
        }
        StoryStateHolder.entries = visible;
        save();
    }

    public static void lockStory(int storyId) {
        if (storyId <= 0) {
            return;
        }
        lockedIds = kotlin.collections.SetsKt.plus((Set) lockedIds, storyId);
        Object current = StoryStateHolder.entries;
        ArrayList updated = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) current, 10));
        for (Iterator iterator = ((Iterable) current).iterator(); iterator.hasNext();) {
            StoryTrayItem tray = (StoryTrayItem) iterator.next();
            Iterable stories = tray.getStories();
            ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(stories, 10));
            for (TwintyFeedStory story : (Iterable<TwintyFeedStory>) stories) {
                // Locking keeps every tray and story in place. Each story with this id is replaced
                // by the result of StoryTrayItem.markSeen.
                if (story.getId() == storyId) {
                    story = StoryTrayItem.markSeen(story);
                }
                mapped.add(story);
            }
            updated.add(StoryTrayItem.withStories(tray, mapped));
        }
        StoryStateHolder.entries = updated;
        save();
    }

    public static void save() {
        int activeId = StoryStateHolder.activeId;
        ContentCache store = StoryStateHolder.store;
        // Nothing is written until activeId is positive and store is set. entries, lockedIds and
        // hiddenIds are read at the moment of the call, and a failing write is caught and
        // discarded.
        if (activeId > 0 && store != null) {
            try {
                store.saveStoryTrays(activeId, (List) entries, (Set) StoryStateHolder.lockedIds, (Set) hiddenIds);
            } catch (Throwable e) {
                kotlin.ResultKt.createFailure(e);
            }
        }
    }
}
