/*
 * Coroutine body that, when shouldLoad is true, publishes the stored recent stickers and then
 * hands all of its captured state to ChatLoaders.reload. create copies every captured field into a
 * fresh instance bound to a new continuation, invoke builds that copy and runs it, and
 * invokeSuspend does its work in one step with no suspension point. The shared UI state (loading,
 * error, ready and loaded flags, and the pack sticker map) lives in MutableState and
 * SnapshotStateMap objects, so writes made here or in reload are seen by the composables that read
 * them.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.List;

import app.api.ApiClient;
import app.chat.RecentStickerStore;
import app.chat.StickerResetContext;

public final class ChatListLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * When false, the body returns Unit at once and no state or cache is touched.
     */
    public final boolean $shouldLoad;
    public final RecentStickerStore $stickerCache;
    public final MutableState $recentStickers;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final int $cacheGeneration;
    public final MutableState $loading;
    public final MutableState $error;
    public final ApiClient $repository;
    public final MutableState $pendingNew;
    public final MutableState $ready;
    public final MutableState $hasLoadedRecent;
    public final MutableState $hasLoadedSaved;
    public final int $offset;
    public final SnapshotStateMap $cachedPackStickers;
    public final StickerResetContext $loader;
    public final Context $context;
    public final MutableState $isLoading;

    public ChatListLoader(int cacheGeneration, int offset, kotlin.coroutines.Continuation continuation, kotlinx.coroutines.CoroutineScope scope, Context context,
            MutableState recentStickers, MutableState loading, MutableState error, MutableState pendingNew,
            MutableState ready, MutableState hasLoadedRecent, MutableState hasLoadedSaved, MutableState isLoading,
            SnapshotStateMap cachedPackStickers, RecentStickerStore stickerCache, StickerResetContext loader,
            ApiClient repository, boolean shouldLoad) {
        // Arity 2 matches the (scope, continuation) shape used by invoke and create.
        super(2, continuation);
        this.$shouldLoad = shouldLoad;
        this.$stickerCache = stickerCache;
        this.$recentStickers = recentStickers;
        this.$scope = scope;
        this.$cacheGeneration = cacheGeneration;
        this.$loading = loading;
        this.$error = error;
        this.$repository = repository;
        this.$pendingNew = pendingNew;
        this.$ready = ready;
        this.$hasLoadedRecent = hasLoadedRecent;
        this.$hasLoadedSaved = hasLoadedSaved;
        this.$offset = offset;
        this.$cachedPackStickers = cachedPackStickers;
        this.$loader = loader;
        this.$context = context;
        this.$isLoading = isLoading;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        // The receiver argument is ignored; each copy differs from this one only in its
        // continuation.
        return new ChatListLoader(this.$cacheGeneration, this.$offset, continuation, this.$scope, this.$context,
                this.$recentStickers, this.$loading, this.$error, this.$pendingNew, this.$ready,
                this.$hasLoadedRecent, this.$hasLoadedSaved, this.$isLoading, this.$cachedPackStickers,
                this.$stickerCache, this.$loader, this.$repository, this.$shouldLoad);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ChatListLoader) create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Example: with shouldLoad false, recentStickers keeps its old value and reload is never
        // called.
        if (!this.$shouldLoad) {
            return unit;
        }
        // recentStickers is filled from the store before reload is called, so reload receives that
        // state already holding the stored list. The trailing true is passed as given.
        List list = this.$stickerCache.getAll();
        this.$recentStickers.setValue(list);
        ChatLoaders.reload(this.$scope, this.$stickerCache, this.$cacheGeneration, this.$loading, this.$error,
                this.$repository, this.$pendingNew, this.$ready, this.$hasLoadedRecent, this.$recentStickers,
                this.$hasLoadedSaved, this.$offset, this.$cachedPackStickers, this.$loader, this.$context,
                this.$isLoading, true);
        return unit;
    }
}
