/*
 * Coroutine body that sends a group's member permission flags to ApiClient.updatePermissions in
 * one pass, without suspending. The constructor captures the client, the int id and a GroupDetails
 * snapshot. create and invoke both copy those three into a fresh instance bound to the given
 * continuation, and invokeSuspend reads the flags and makes the call.
 */
package app.ui.profile;

import app.api.ApiClient;
import app.api.GroupDetails;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class ApplyFiltersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GroupDetails $adminFilters;
    public final ApiClient $group;
    public final int $version;

    public ApplyFiltersCoroutine(ApiClient apiClient, int i, GroupDetails groupDetails, Continuation continuation) {
        super(2, continuation);
        this.$group = apiClient;
        this.$version = i;
        this.$adminFilters = groupDetails;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ApiClient apiClient = this.$group;
        int i = this.$version;
        GroupDetails groupDetails = this.$adminFilters;
        return new ApplyFiltersCoroutine(apiClient, i, groupDetails, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        // invoke builds the copy directly instead of going through create, ignores the scope
        // argument and returns Unit whatever invokeSuspend gives back.
        ApplyFiltersCoroutine applyFiltersCoroutine = new ApplyFiltersCoroutine(this.$group, this.$version, this.$adminFilters, continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        applyFiltersCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The four flags are read from $adminFilters in this order: edit, add, pin, call. The last
        // argument is always true.
        this.$group.updatePermissions(this.$version, this.$adminFilters.membersCanEdit, this.$adminFilters.membersCanAdd, this.$adminFilters.membersCanPin, this.$adminFilters.membersCanCall, true);
        return UnitValue.INSTANCE;
    }
}
