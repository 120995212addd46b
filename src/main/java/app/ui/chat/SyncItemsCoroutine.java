/*
 * Coroutine body that merges freshly loaded chat messages into the displayed list by message id.
 * invokeSuspend calls the loader and builds a set of the ids already shown. It then appends each
 * unseen message in loader order and, only if at least one was added, calls
 * ChatComposables.updateDate with the scope, states and callbacks. invoke always returns unit,
 * whatever invokeSuspend produced.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.chat.ChatMessage;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

/**
 * Добавляет в [listItems] элементы из [loadItems], которых там ещё нет,
 * и обновляет состояние, если список изменился.
 */
public final class SyncItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function0 loadItems;
    public final SnapshotStateList listItems;
    public final CoroutineScope scope;
    public final MutableState itemsState;
    public final Function1 onChanged;
    public final Function1 onSync;
    public final MutableState syncState;

    public SyncItemsCoroutine(Function0 actionCallback, SnapshotStateList snapshotStateList, CoroutineScope coroutineScope, MutableState mutableState, Function1 valueCallback, Function1 valueCallback2, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.loadItems = actionCallback;
        this.listItems = snapshotStateList;
        this.scope = coroutineScope;
        this.itemsState = mutableState;
        this.onChanged = valueCallback;
        this.onSync = valueCallback2;
        this.syncState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncItemsCoroutine(this.loadItems, this.listItems, this.scope, this.itemsState, this.onChanged, this.onSync, this.syncState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncItemsCoroutine coroutine = (SyncItemsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List items = (List) this.loadItems.invoke();
        // An empty load ends the job early, leaving the list and states untouched and skipping
        // updateDate.
        if (items.isEmpty()) {
            return UnitValue.INSTANCE;
        }
        SnapshotStateList snapshotStateList = this.listItems;
        // The initial capacity follows the current list size, with 10 used only as the fallback
        // for non-collections. The ids gathered are the ones present before this merge.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(snapshotStateList, 10));
        Iterator it = snapshotStateList.iterator();
        while (it.hasNext()) {
            arrayList.add(((ChatMessage) it.next()).id);
        }
        // A hash set gives constant-time membership checks for each loaded message.
        HashSet hashSet = CollectionsKt.toHashSet(arrayList);
        boolean z = false;
        for (Iterator it2 = items.iterator(); it2.hasNext(); ) {
            ChatMessage chatMessage = (ChatMessage) it2.next();
            if (!hashSet.contains(chatMessage.id)) {
                snapshotStateList.add(chatMessage);
                // Recording the id also drops duplicates within the loaded batch. With shown ids
                // {1, 2} and a load of [2, 3, 3], only one message 3 is appended.
                hashSet.add(chatMessage.id);
                z = true;
            }
        }
        if (z) {
            // Runs once after all additions, so it sees the full merged list. No call is made when
            // every loaded id was already present.
            ChatComposables.updateDate(this.scope, this.itemsState, this.onChanged, this.listItems, this.onSync, this.syncState);
        }
        return UnitValue.INSTANCE;
    }
}
