/*
 * Coroutine body that fetches a group's details for the stored id and completes with a new mutable
 * list of the members' ids, in the order getMembers yields them.
 */
package app.ui.nav;

import kotlin.ResultKt;
import java.util.ArrayList;
import java.util.Collection;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadEntryIndices extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final app.api.ApiClient apiClient;

    public LoadEntryIndices(app.api.ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.id = i;
    }

    /**
     * Makes a fresh instance for the given continuation with the same client and group id; the
     * value argument is unused.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadEntryIndices(this.apiClient, this.id, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((LoadEntryIndices) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Iterable<app.api.GroupMember> iterable = this.apiClient.getGroupDetails(this.id).getMembers();
        // Presizes the list to the member count when getMembers returns a Collection, or to 10
        // otherwise. An empty member list yields an empty result.
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (app.api.GroupMember groupMember : iterable) {
            arrayList.add(new Integer(groupMember.getId()));
        }
        // Copies into a separate mutable list, so the caller can change the result without
        // touching the temporary list built above.
        return kotlin.collections.CollectionsKt.toMutableList(arrayList);
    }
}
