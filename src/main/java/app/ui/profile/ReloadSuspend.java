package app.ui.profile;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Reruns launchSharedMediaLoad with every captured value. create copies all fourteen fields in
 * constructor order.
 */
public final class ReloadSuspend extends I2.j implements P2.e_2 {
    public final a3.C_2 scope;
    public final Integer id;
    public final String query;
    public final String title2;
    public final MutableState stateA;
    public final MutableState token;
    public final MutableState stateC;
    public final MutableIntState refreshTick;
    public final MutableState stateD;
    public final ApiClient error;
    public final MutableState stateE;
    public final MutableState stateF;
    public final String big;
    public final MutableState stateG;

    /**
     * Seven MutableState parameters and three Strings share types, so a swapped pair still
     * compiles. Keep the order matched in create and in the launchSharedMediaLoad call.
     */
    public ReloadSuspend(a3.C_2 coroutineScope, Integer num, String str, String str2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableIntState mutableIntState, MutableState mutableState4, ApiClient apiClient, MutableState mutableState5, MutableState mutableState6, String str3, MutableState mutableState7, G2.d_2 continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.id = num;
        this.query = str;
        this.title2 = str2;
        this.stateA = mutableState;
        this.token = mutableState2;
        this.stateC = mutableState3;
        this.refreshTick = mutableIntState;
        this.stateD = mutableState4;
        this.error = apiClient;
        this.stateE = mutableState5;
        this.stateF = mutableState6;
        this.big = str3;
        this.stateG = mutableState7;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ReloadSuspend(this.scope, this.id, this.query, this.title2, this.stateA, this.token, this.stateC, this.refreshTick, this.stateD, this.error, this.stateE, this.stateF, this.big, this.stateG, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReloadSuspend task = (ReloadSuspend) create((a3.C_2) obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        // The body runs at once, and invoke returns unit.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // The trailing true is the only argument that does not come from a field.
        SharedMediaKt.launchSharedMediaLoad(this.scope, this.id, this.query, this.title2, this.stateA, this.token, this.stateC, this.refreshTick, this.stateD, this.error, this.stateE, this.stateF, this.big, this.stateG, true);
        return C2.B_2.a;
    }
}
