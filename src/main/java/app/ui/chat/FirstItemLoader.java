/*
 * Coroutine body that finds one sticker to show by trying three sources in order and stopping at
 * the first hit. The first source is the locally stored packs in StickerStore, refreshed from
 * StickerCache when the user id is positive. The second is the packs from
 * ApiClient.loadStickerPacks, and the third is the first pack listed by getStickerPacks, fetched
 * through getStickerPack. Errors from either network step are caught and treated as no result, so
 * the coroutine resolves to a TwintySticker or null. create copies the context and client into a
 * fresh instance and stores the receiver in scope.
 */
package app.ui.chat;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import app.api.ApiClient;
import app.api.TwintySticker;
import app.api.TwintyStickerPack;
import app.chat.StickerCache;
import app.chat.StickerStore;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class FirstItemLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final ApiClient apiClient;
    public final Context context;

    public FirstItemLoader(Continuation continuation, Context context, ApiClient repo) {
        super(2, continuation);
        this.apiClient = repo;
        this.context = context;
    }

    /**
     * Возвращает первый стикер первого непустого пака.
     */
    public static final TwintySticker findFirstNonEmpty(List packs) {
        // Linear scan that stops at the first pack whose stickers list is not empty; if the
        // iterator runs out, first stays null. Example: packs [A with 0 stickers, B with 3, C with
        // 5] select B and return B's first sticker, while an empty list or all-empty packs yield
        // null.
        Object first;
        Iterator it = packs.iterator();
        while (true) {
            if (!it.hasNext()) {
                first = null;
                break;
            }
            first = it.next();
            if (!((TwintyStickerPack) first).stickers.isEmpty()) {
                break;
            }
        }
        TwintyStickerPack pack = (TwintyStickerPack) first;
        // Only a pack that passed the non-empty test reaches this point, so taking the first
        // element of its stickers cannot hit an empty list.
        if (pack != null) {
            List list = pack.stickers;
            if (list != null) {
                return (TwintySticker) CollectionsKt.first(list);
            }
            return null;
        }
        return null;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        ApiClient apiClient = this.apiClient;
        FirstItemLoader firstItemLoader = new FirstItemLoader(continuation, this.context, apiClient);
        firstItemLoader.scope = receiver;
        return firstItemLoader;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((FirstItemLoader) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object packsResult;
        Object fallbackResult = null;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient apiClient = this.apiClient;
        Context context = this.context;
        int userId = apiClient.getUserId();
        // The local store is refreshed only for a positive user id. With 0 or a negative id, the
        // lookup below uses whatever StickerStore.myPacks already holds.
        if (userId > 0) {
            int cachedUserId = StickerStore.currentUserId;
            StickerStore.refreshFromCache(new StickerCache(context), userId);
        }
        int loadedUserId = StickerStore.currentUserId;
        TwintySticker findFirstNonEmpty = findFirstNonEmpty(StickerStore.myPacks);
        // A hit in the local packs skips both network requests entirely.
        if (findFirstNonEmpty == null) {
            ApiClient packsClient = this.apiClient;
            // A network error is turned into a kotlin.Result failure instead of propagating, and
            // the next line maps any failure to null so the fallback runs.
            try {
                packsResult = findFirstNonEmpty(packsClient.loadStickerPacks());
            } catch (Throwable th) {
                packsResult = ResultKt.createFailure(th);
            }
            findFirstNonEmpty = (TwintySticker) (packsResult instanceof Result.Failure ? null : packsResult);
            if (findFirstNonEmpty == null) {
                ApiClient fallbackClient = this.apiClient;
                try {
                    // CollectionsKt.first throws NoSuchElementException on an empty pack list or
                    // an empty stickers list. The catch below turns either case into a failure, so
                    // the coroutine returns null instead of throwing.
                    TwintyStickerPack pack = (TwintyStickerPack) CollectionsKt.first(fallbackClient.getStickerPacks());
                    fallbackResult = pack != null ? (TwintySticker) CollectionsKt.first(fallbackClient.getStickerPack(pack.getId()).stickers) : null;
                } catch (Throwable th2) {
                    fallbackResult = ResultKt.createFailure(th2);
                }
                findFirstNonEmpty = (TwintySticker) (fallbackResult instanceof Result.Failure ? null : fallbackResult);
            }
        }
        // The result is the first hit from the three sources, or null when all of them come up
        // empty or fail.
        return findFirstNonEmpty;
    }
}
