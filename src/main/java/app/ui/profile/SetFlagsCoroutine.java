/*
 * Coroutine body that sends one id and five boolean flags to ApiClient.updatePermissions in a
 * single call, without suspending. The constructor captures the client, the id and the flags.
 * create and invoke copy all seven into a fresh instance for the given continuation, and
 * invokeSuspend passes them on.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.core.UnitValue;

public final class SetFlagsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $bot;
    /**
     * The five flags are positional: z through z5 reach updatePermissions in the same order.
     * Swapping two constructor arguments therefore changes which parameter each value reaches.
     */
    public final boolean $isAdminState;
    public final boolean $isAdminState2;
    public final boolean $isAdminState3;
    public final boolean $isAdminState4;
    public final boolean $isAdminState5;
    public final int $userId;

    public SetFlagsCoroutine(ApiClient apiClient, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, Continuation continuation) {
        super(2, continuation);
        this.$bot = apiClient;
        this.$userId = i;
        this.$isAdminState = z;
        this.$isAdminState2 = z2;
        this.$isAdminState3 = z3;
        this.$isAdminState4 = z4;
        this.$isAdminState5 = z5;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.$isAdminState4;
        boolean z2 = this.$isAdminState5;
        return new SetFlagsCoroutine(this.$bot, this.$userId, this.$isAdminState, this.$isAdminState2, this.$isAdminState3, z, z2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        // invoke bypasses create, ignores the scope argument and always returns Unit.
        SetFlagsCoroutine setFlagsCoroutine = new SetFlagsCoroutine(this.$bot, this.$userId, this.$isAdminState, this.$isAdminState2, this.$isAdminState3, this.$isAdminState4, this.$isAdminState5, continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        setFlagsCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Unlike ApplyFiltersCoroutine, this body passes a captured value as the fifth flag
        // instead of a fixed true.
        this.$bot.updatePermissions(this.$userId, this.$isAdminState, this.$isAdminState2, this.$isAdminState3, this.$isAdminState4, this.$isAdminState5);
        return UnitValue.INSTANCE;
    }
}
