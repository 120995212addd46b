/*
 * A coroutine body that hands its fourteen captured values to SharedMediaKt.launchSharedMediaLoad
 * with a final true argument. The MutableState and MutableIntState objects are the ones held by
 * whoever built the lambda, so whatever the load writes to them is visible there. create rebuilds
 * the lambda with the same captures for each new continuation, and invoke runs the body once and
 * returns Unit.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class ReloadSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * A boxed Integer, so it can carry null; it is passed on unchanged.
     */
    public final Integer id;
    public final String query;
    public final String title2;
    public final MutableState stateA;
    public final MutableState token;
    public final MutableState stateC;
    public final MutableIntState refreshTick;
    public final MutableState stateD;
    /**
     * Holds the ApiClient handed to launchSharedMediaLoad.
     */
    public final ApiClient error;
    public final MutableState stateE;
    public final MutableState stateF;
    public final String big;
    public final MutableState stateG;

    public ReloadSuspend(kotlinx.coroutines.CoroutineScope coroutineScope, Integer num, String str, String str2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableIntState mutableIntState, MutableState mutableState4, ApiClient apiClient, MutableState mutableState5, MutableState mutableState6, String str3, MutableState mutableState7, kotlin.coroutines.Continuation continuation) {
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
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ReloadSuspend(this.scope, this.id, this.query, this.title2, this.stateA, this.token, this.stateC, this.refreshTick, this.stateD, this.error, this.stateE, this.stateF, this.big, this.stateG, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ReloadSuspend task = (ReloadSuspend) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before the load starts.
        kotlin.ResultKt.throwOnFailure(obj);
        // Argument order matches the constructor; the trailing true is the only value not
        // captured.
        SharedMediaKt.launchSharedMediaLoad(this.scope, this.id, this.query, this.title2, this.stateA, this.token, this.stateC, this.refreshTick, this.stateD, this.error, this.stateE, this.stateF, this.big, this.stateG, true);
        return kotlin.Unit.INSTANCE;
    }
}
