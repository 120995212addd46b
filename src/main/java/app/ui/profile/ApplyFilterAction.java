/*
 * A no-argument callback that forwards its ten captured values, in constructor order, to
 * GroupInfoScreenKt.navigatePush on each invoke and returns Unit. The MutableState objects are the
 * same objects the creator holds, so any writes made through them are visible to that creator.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class ApplyFilterAction implements kotlin.jvm.functions.Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final boolean arg3;
    public final int arg2;
    public final boolean arg1;
    public final boolean arg0;
    public final MutableState stateA;
    public final ApiClient repository;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;

    public ApplyFilterAction(kotlinx.coroutines.CoroutineScope coroutineScope, boolean arg3, int arg2, boolean arg1, boolean arg0, MutableState mutableState, ApiClient apiClient, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.scope = coroutineScope;
        this.arg3 = arg3;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.arg0 = arg0;
        this.stateA = mutableState;
        this.repository = apiClient;
        this.stateB = mutableState2;
        this.stateC = mutableState3;
        this.stateD = mutableState4;
    }

    @Override
    public final Object invoke() {
        // The argument order follows the constructor, not the field layout: the scope comes first,
        // then arg3, arg2, arg1 and arg0.
        GroupInfoScreenKt.navigatePush(this.scope, this.arg3, this.arg2, this.arg1, this.arg0, this.stateA, this.repository, this.stateB, this.stateC, this.stateD);
        return kotlin.Unit.INSTANCE;
    }
}
