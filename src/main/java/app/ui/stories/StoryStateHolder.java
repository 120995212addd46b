package app.ui.stories;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.api.FeedStory;
import app.chat.ContentCache;

/**
 * Process-wide story tray state for the active user. Fields are volatile, each update assigns a
 * whole new list or set, and save then persists the result.
 */
public abstract class StoryStateHolder {
    public static volatile int activeId;
    public static volatile ContentCache store;
    public static volatile Object entries = kotlin.collections.EmptyList.INSTANCE;
    public static volatile Object hiddenStoryIds;
    /**
     * Hidden and locked ids both start as the same object, kotlin.collections.EmptySet.INSTANCE.
     */
    public static volatile Object lockedStoryIds = StoryStateHolder.hiddenStoryIds = kotlin.collections.EmptySet.INSTANCE;

    public static void clear() {
        // The user id and store are read before the fields are reset, so the previous user's file
        // can still be deleted.
        int activeId = StoryStateHolder.activeId;
        ContentCache store = StoryStateHolder.store;
        entries = kotlin.collections.EmptyList.INSTANCE;
        StoryStateHolder.lockedStoryIds = hiddenStoryIds = kotlin.collections.EmptySet.INSTANCE;
        StoryStateHolder.activeId = 0;
        // No file is touched when no user was active (id 0 or less) or no store was set.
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
        // Ids of zero or less are dropped. If none remain, entries is left unchanged and nothing
        // is saved.
        ArrayList positiveIds = new ArrayList<>();
        Iterator iterator = userIds.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Number) next).intValue() > 0) {
                positiveIds.add(next);
            }
        }
        HashSet idSet = kotlin.collections.CollectionsKt.toHashSet(positiveIds);
        if (idSet.isEmpty()) {
            return;
        }
        Object current = StoryStateHolder.entries;
        ArrayList kept = new ArrayList<>();
        Iterator trayIterator = ((Iterable) current).iterator();
        while (trayIterator.hasNext()) {
            Object next = trayIterator.next();
            StoryTrayItem tray = (StoryTrayItem) next;
            if (!tray.own && idSet.contains(tray.userId)) {
                continue;
            }
            kept.add(next);
        }
        StoryStateHolder.entries = kept;
        save();
    }

    public static Set getHiddenStoryIds() {
        return (Set) hiddenStoryIds;
    }

    public static List getEntries() {
        return (List) entries;
    }

    /**
     * Records the id as hidden, removes that story from every tray and drops trays that end up
     * empty, except the own tray. Example: own [5] and B [5, 6], hiding 5, give own [] and B [6].
     */
    public static void hideStory(int storyId) {
        // Ids of zero or less are ignored and nothing is saved.
        if (storyId <= 0) {
            return;
        }
        hiddenStoryIds = kotlin.collections.SetsKt.plus((Set) hiddenStoryIds, storyId);
        Object current = StoryStateHolder.entries;
        ArrayList updated = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) current, 10));
        for (Iterator iterator = ((Iterable) current).iterator(); iterator.hasNext();) {
            StoryTrayItem tray = (StoryTrayItem) iterator.next();
            Iterable stories = tray.stories;
            ArrayList remaining = new ArrayList<>();
            for (Object story : stories) {
                if (((FeedStory) story).id == storyId) {
                    continue;
                }
                remaining.add(story);
            }
            updated.add(StoryTrayItem.withStories(tray, remaining));
        }
        ArrayList visible = new ArrayList<>();
        for (Object item : updated) {
            StoryTrayItem tray = (StoryTrayItem) item;
            if (!tray.own && tray.stories.isEmpty()) {
                continue;
            }
            visible.add(item);
        }
        StoryStateHolder.entries = visible;
        save();
    }

    /**
     * Marks the id as locked and replaces the matching story in every tray with a copy from
     * copy$default. Unlike hideStory, no tray is ever dropped here.
     */
    public static void lockStory(int storyId) {
        if (storyId <= 0) {
            return;
        }
        lockedStoryIds = kotlin.collections.SetsKt.plus((Set) lockedStoryIds, storyId);
        Object current = StoryStateHolder.entries;
        ArrayList updated = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) current, 10));
        for (Iterator iterator = ((Iterable) current).iterator(); iterator.hasNext();) {
            StoryTrayItem tray = (StoryTrayItem) iterator.next();
            Iterable stories = tray.stories;
            ArrayList mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(stories, 10));
            for (FeedStory story : (Iterable<FeedStory>) stories) {
                if (story.id == storyId) {
                    story = FeedStory.copy$default(story, 0, null, null, null, true, 0, 3583);
                }
                mapped.add(story);
            }
            updated.add(StoryTrayItem.withStories(tray, mapped));
        }
        StoryStateHolder.entries = updated;
        save();
    }

    public static void save() {
        // The volatile fields are copied once, so the check and the save use the same user and
        // store even if clear runs in between.
        int activeId = StoryStateHolder.activeId;
        ContentCache store = StoryStateHolder.store;
        if (activeId > 0 && store != null) {
            try {
                store.saveStoryTrays(activeId, (List) entries, (Set) StoryStateHolder.lockedStoryIds, (Set) hiddenStoryIds);
            } catch (Throwable e) {
                kotlin.ResultKt.createFailure(e);
            }
        }
    }
}
