/*
 * Action that starts one of two background jobs, chosen by the constructor that built it. Both
 * constructors fill the same fields, set kind to 0 or 1, and store in source either a ReplyIdState
 * or a TwintyStickerPack. invoke reads busyState and, only when it is false, launches a
 * ScheduledLoadLambda for kind 0 or a CommentsRefreshCoroutine for any other kind in the captured
 * scope, passing on the shared states, map and stores. Nothing in this class writes busyState.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.api.TwintyStickerPack;
import app.chat.StickerCache;
import app.chat.RecentStickerStore;
import app.core.UnitValue;

public final class LaunchActionLambda implements Function0 {
    public final Context context;
    public final int index;
    public final ApiClient repo;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final int count;
    public final SnapshotStateMap cache;
    public final StickerCache callbacks;
    public final MutableState stateD;
    public final RecentStickerStore sender;
    public final CoroutineScope scope;
    public final MutableState stateE;
    public final MutableState stateF;
    public final MutableState stateG;
    public final MutableState stateH;
    public final MutableState busyState;
    /**
     * Holds a ReplyIdState when kind is 0 and a TwintyStickerPack when kind is 1. invoke casts it
     * by kind, so each constructor's pairing must be kept.
     */
    public final Object source;
    /**
     * Fixed at 0 or 1 by the constructor used. invoke's default branch handles every value other
     * than 0.
     */
    public final int kind;

    /**
     * Builds the kind-0 action. The client comes third here, before the reply state, and the
     * MutableState arguments map by position to stateA through stateH. Swapping two of them
     * compiles but crosses the states.
     */
    public LaunchActionLambda(CoroutineScope coroutineScope, MutableState mutableState, ApiClient apiClient, ReplyIdState replyIdState, RecentStickerStore recentStickerStore, int i, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, int i2, SnapshotStateMap snapshotStateMap, StickerCache stickerCache, Context context, MutableState mutableState9) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.busyState = mutableState;
        this.repo = apiClient;
        this.source = replyIdState;
        this.sender = recentStickerStore;
        this.index = i;
        this.stateA = mutableState2;
        this.stateB = mutableState3;
        this.stateC = mutableState4;
        this.stateD = mutableState5;
        this.stateE = mutableState6;
        this.stateF = mutableState7;
        this.stateG = mutableState8;
        this.count = i2;
        this.cache = snapshotStateMap;
        this.callbacks = stickerCache;
        this.context = context;
        this.stateH = mutableState9;
    }

    /**
     * Builds the kind-1 action. The index comes before the client, and stateD is taken after the
     * sticker cache rather than alongside stateA to stateC.
     */
    public LaunchActionLambda(CoroutineScope coroutineScope, MutableState mutableState, int i, ApiClient apiClient, TwintyStickerPack stickerPack, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i2, SnapshotStateMap snapshotStateMap, StickerCache stickerCache, MutableState mutableState5, RecentStickerStore recentStickerStore, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, Context context, MutableState mutableState9) {
        this.kind = 1;
        this.scope = coroutineScope;
        this.busyState = mutableState;
        this.index = i;
        this.repo = apiClient;
        this.source = stickerPack;
        this.stateA = mutableState2;
        this.stateB = mutableState3;
        this.stateC = mutableState4;
        this.count = i2;
        this.cache = snapshotStateMap;
        this.callbacks = stickerCache;
        this.stateD = mutableState5;
        this.sender = recentStickerStore;
        this.stateE = mutableState6;
        this.stateF = mutableState7;
        this.stateG = mutableState8;
        this.context = context;
        this.stateH = mutableState9;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.busyState;
                // The busy flag is only read here. When it is true, the call returns unit without
                // launching anything.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    MutableState mutableState2 = this.stateA;
                    MutableState mutableState3 = this.stateB;
                    MutableState mutableState4 = this.stateC;
                    MutableState mutableState5 = this.stateE;
                    MutableState mutableState6 = this.stateG;
                    MutableState mutableState7 = this.stateH;
                    ApiClient apiClient = this.repo;
                    ReplyIdState replyIdState = (ReplyIdState) this.source;
                    CoroutineScope coroutineScope = this.scope;
                    RecentStickerStore recentStickerStore = this.sender;
                    int i = this.index;
                    MutableState mutableState8 = this.stateD;
                    MutableState mutableState9 = this.stateF;
                    int i2 = this.count;
                    SnapshotStateMap snapshotStateMap = this.cache;
                    StickerCache stickerCache = this.callbacks;
                    Context context = this.context;
                    // Despite the shuffled local names, the states reach ScheduledLoadLambda as
                    // stateA through stateG in order. They are followed by count, the snapshot
                    // map, the sticker cache, context and stateH.
                    ScheduledLoadLambda scheduledLoadLambda = new ScheduledLoadLambda(mutableState, apiClient, replyIdState, coroutineScope, recentStickerStore, i, mutableState2, mutableState3, mutableState4, mutableState8, mutableState5, mutableState9, mutableState6, i2, snapshotStateMap, stickerCache, context, mutableState7, null);
                    // Launching with an empty context and the default start means the job runs in
                    // the scope's own context and is scheduled immediately. invoke returns without
                    // waiting for it.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, scheduledLoadLambda);
                }
                return UnitValue.INSTANCE;
            default:
                MutableState mutableState10 = this.busyState;
                if (!((Boolean) mutableState10.getValue()).booleanValue()) {
                    TwintyStickerPack stickerPack = (TwintyStickerPack) this.source;
                    MutableState mutableState11 = this.stateA;
                    MutableState mutableState12 = this.stateC;
                    MutableState mutableState13 = this.stateD;
                    MutableState mutableState14 = this.stateE;
                    MutableState mutableState15 = this.stateF;
                    Context context2 = this.context;
                    MutableState mutableState16 = this.stateH;
                    int i3 = this.index;
                    ApiClient apiClient2 = this.repo;
                    MutableState mutableState17 = this.stateB;
                    int i4 = this.count;
                    SnapshotStateMap snapshotStateMap2 = this.cache;
                    StickerCache stickerCache2 = this.callbacks;
                    CoroutineScope coroutineScope2 = this.scope;
                    RecentStickerStore recentStickerStore2 = this.sender;
                    MutableState mutableState18 = this.stateG;
                    // Here the index comes first, then the busy state, client and pack. stateD is
                    // placed after the sticker cache and before the scope, matching
                    // CommentsRefreshCoroutine's parameter order rather than this class's field
                    // order.
                    CommentsRefreshCoroutine commentsRefreshCoroutine = new CommentsRefreshCoroutine(i3, mutableState10, apiClient2, stickerPack, mutableState11, mutableState17, mutableState12, i4, snapshotStateMap2, stickerCache2, mutableState13, coroutineScope2, recentStickerStore2, mutableState14, mutableState15, mutableState18, context2, mutableState16, null);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, commentsRefreshCoroutine);
                }
                return UnitValue.INSTANCE;
        }
    }
}
