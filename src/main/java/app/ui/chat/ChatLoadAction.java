/*
 * Coroutine body that fills a sticker panel's Compose state, using content already held in memory
 * before asking for a refresh. It first sets the header from chatSource, a RecentStickerStore. For
 * a positive chatId it then refreshes the shared StickerStore from the per-chat StickerCache and
 * reads the cached PackSnapshot. If StickerStore has loaded for this chat and either the snapshot
 * or StickerStore.myPacks holds content, the list, label and map states are filled from
 * StickerStore at once, a ReplyPreviewLoader is launched and the refresh runs with its last flag
 * true. Otherwise only the page count is set, and the refresh runs with that flag false.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.api.TwintySticker;
import app.api.TwintyStickerPack;
import app.chat.PackSnapshot;
import app.chat.RecentStickerStore;
import app.chat.StickerCache;
import app.chat.StickerStore;
import app.core.UnitValue;

public final class ChatLoadAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final RecentStickerStore chatSource;
    public final int chatId;
    public final StickerCache messageStore;
    public final int pageSize;
    public final MutableState headerState;
    public final SnapshotStateMap cacheMap;
    public final MutableState itemsState;
    public final MutableState countState;
    public final MutableState flagState;
    public final MutableState labelState;
    public final MutableState busyState;
    public final MutableState errorState;
    public final MutableIntState pageState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final MutableState selectedState;
    public final ApiClient repository;

    public ChatLoadAction(RecentStickerStore chatSource, int chatId, StickerCache messageStore, int pageSize,
            MutableState headerState, SnapshotStateMap cacheMap, MutableState itemsState, MutableState countState,
            MutableState flagState, MutableState labelState, MutableState busyState, MutableState errorState,
            MutableIntState pageState, kotlinx.coroutines.CoroutineScope scope, Context context, MutableState selectedState,
            ApiClient repository, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.chatSource = chatSource;
        this.chatId = chatId;
        this.messageStore = messageStore;
        this.pageSize = pageSize;
        this.headerState = headerState;
        this.cacheMap = cacheMap;
        this.itemsState = itemsState;
        this.countState = countState;
        this.flagState = flagState;
        this.labelState = labelState;
        this.busyState = busyState;
        this.errorState = errorState;
        this.pageState = pageState;
        this.scope = scope;
        this.context = context;
        this.selectedState = selectedState;
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ChatLoadAction(this.chatSource, this.chatId, this.messageStore, this.pageSize,
                this.headerState, this.cacheMap, this.itemsState, this.countState, this.flagState, this.labelState, this.busyState,
                this.errorState, this.pageState, this.scope, this.context, this.selectedState, this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ChatLoadAction load = (ChatLoadAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        UnitValue unit = UnitValue.INSTANCE;
        // The body's own return value is dropped, so callers of invoke always get Unit.
        load.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons primary = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // This runs before any branch, so the header is updated even when chatId is zero or
        // negative.
        headerState.setValue(chatSource.loadStickers());
        // Only positive ids are looked up in the cache; for zero or below, StickerStore keeps
        // whatever it already holds.
        if (this.chatId > 0) {
            int uid = StickerStore.currentUserId;
            StickerStore.refreshFromCache(messageStore, this.chatId);
        }
        // cached is null when chatId is not positive; that skips the snapshot scan below and
        // leaves only the StickerStore check.
        PackSnapshot cached = this.chatId > 0 ? messageStore.load(this.chatId) : null;
        int uid = StickerStore.currentUserId;
        if (StickerStore.hasLoadedFor(this.chatId)) {
            // Show the stored packs at once when the cache or the store already holds content
            boolean stale = false;
            if (cached != null) {
                List myPacks = cached.myPacks;
                if (myPacks != null && !myPacks.isEmpty()) {
                    // A pack counts when its cover is non-blank, or else when any of its stickers
                    // has a non-blank imageUrl; the labelled break leaves both loops on the first
                    // hit. Example: for packs A (blank cover, no stickers) and B (null cover, one
                    // sticker whose imageUrl is "img"), A is skipped by continue and the scan
                    // stops on B's sticker.
                    loop:
                    for (Iterator it = myPacks.iterator(); it.hasNext(); ) {
                        TwintyStickerPack pack = (TwintyStickerPack) it.next();
                        String cover = pack.coverUrl;
                        if (cover != null && !StringsKt.isBlank(cover)) {
                            stale = true;
                            break;
                        }
                        List stickers = pack.stickers;
                        // A pack without stickers is skipped rather than ending the scan, so a
                        // later pack can still match.
                        if (stickers == null || stickers.isEmpty()) {
                            continue;
                        }
                        Iterator stickerIt = stickers.iterator();
                        while (stickerIt.hasNext()) {
                            if (!StringsKt.isBlank(((TwintySticker) stickerIt.next()).imageUrl)) {
                                stale = true;
                                break loop;
                            }
                        }
                    }
                }
            }
            // The store is checked only when the snapshot held nothing. Here a pack counts if its
            // sticker list is non-empty, and no URLs are looked at.
            if (!stale) {
                int uid2 = StickerStore.currentUserId;
                List myPacks = StickerStore.myPacks;
                if (myPacks != null && !myPacks.isEmpty()) {
                    Iterator it = myPacks.iterator();
                    while (it.hasNext()) {
                        if (!((TwintyStickerPack) it.next()).stickers.isEmpty()) {
                            stale = true;
                            break;
                        }
                    }
                }
            }
            if (stale) {
                int uid3 = StickerStore.currentUserId;
                // These values are read from StickerStore, not from the cached snapshot; the
                // snapshot only decides whether this branch runs.
                itemsState.setValue(StickerStore.myPacks);
                countState.setValue(StickerStore.catalogPacks);
                flagState.setValue(StickerStore.getUninstalledCatalogPacks());
                String tabType = StickerStore.tabType;
                labelState.setValue(StickerUiKt.selectionFrom(StickerStore.lastRefreshKey, tabType));
                // Clearing before putAll replaces the map's contents instead of merging them, so
                // keys absent from suggestedPacks drop out.
                cacheMap.clear();
                cacheMap.putAll(StickerStore.suggestedPacks);
                // Loading is marked finished and any earlier error is cleared, since content has
                // just been placed in the states.
                busyState.setValue(Boolean.FALSE);
                errorState.setValue(null);
                pageState.setIntValue(pageSize);
                // This is launched on the caller's scope and not awaited, so it runs alongside the
                // refresh started next.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReplyPreviewLoader(cacheMap, context, labelState, itemsState, selectedState, headerState, null));
                // The final true is the only argument that differs from the fallthrough call
                // below.
                StickerUiKt.launchCacheRefresh(this.scope, this.chatSource, this.pageSize, this.busyState, this.errorState,
                        this.repository, this.itemsState, this.countState, this.flagState, this.headerState,
                        this.labelState, this.chatId, this.cacheMap, this.messageStore, this.context, this.selectedState, true);
                return UnitValue.INSTANCE;
            }
        }
        // Reached when the store has not loaded for this chat or no content was found; the page
        // count is still set to pageSize before the refresh.
        pageState.setIntValue(pageSize);
        StickerUiKt.launchCacheRefresh(scope, this.chatSource, this.pageSize, this.busyState, this.errorState,
                this.repository, this.itemsState, this.countState, this.flagState, this.headerState,
                this.labelState, this.chatId, this.cacheMap, this.messageStore, this.context, this.selectedState, false);
        return UnitValue.INSTANCE;
    }
}
