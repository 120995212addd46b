/*
 * Coroutine body that prunes a map held in a Compose state. For each chat preview it builds a key
 * from the chat id and removes the stored list when that list equals the preview's items. The work
 * happens on a mutable copy, and the state is written back only when something was removed, so an
 * unchanged map triggers no state update.
 */
package app.ui.chats;

import androidx.compose.runtime.MutableState;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.chat.ChatPreview;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;



import app.util.ModifierExt;



public final class PruneEmptyEntriesLambda extends SuspendLambda implements Function2 {
    public final List $entries;
    public final MutableState $state;

    public PruneEmptyEntriesLambda(List list, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$entries = list;
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PruneEmptyEntriesLambda(this.$entries, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PruneEmptyEntriesLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.$state;
        // An empty map has nothing to prune, so no copy is made.
        if (((Map) mutableState.getValue()).isEmpty()) {
            return UnitValue.INSTANCE;
        }
        LinkedHashMap copyMap = MapsKt.toMutableMap((Map) mutableState.getValue());
        Iterator it = this.$entries.iterator();
        while (it.hasNext()) {
            ChatPreview chatPreview = (ChatPreview) it.next();
            String str = chatPreview.chatId;
            // A stored entry is found only if it sits under exactly the key this call produces.
            String normalizeKey = ModifierExt.normalizeKey(str, "raw", str, ':', '_');
            // A missing or already removed key gives null and is skipped.
            List list = (List) copyMap.get(normalizeKey);
            // Drop the stored entry once it matches the preview's own list
            if (list != null && list.equals(chatPreview.items)) {
                copyMap.remove(normalizeKey);
            }
        }
        // Removal only shrinks the copy, so a size change means at least one entry went. For
        // example, with 3 entries stored and 1 matched, 2 differs from 3 and the copy is written
        // back.
        if (copyMap.size() != ((Map) mutableState.getValue()).size()) {
            mutableState.setValue(copyMap);
        }
        return UnitValue.INSTANCE;
    }
}
