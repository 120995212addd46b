package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Turns the loading flag on and starts a ListLoader only for a positive channel id.
 */
public final class LoadingStateCoroutine extends I2.j implements P2.e_2 {

    public final int channelId;
    public final a3.C_2 scope;
    public final MutableState loadingState;
    public final Context context;
    public final ApiClient repository;
    public final MutableState listState;

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        ApiClient repository = this.repository;
        MutableState listState = this.listState;
        return new LoadingStateCoroutine(this.channelId, continuation, this.scope, this.context, this.loadingState, listState, repository);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped; invoke always hands back the same value it
        // passed in.
        LoadingStateCoroutine coroutine = (LoadingStateCoroutine) create(obj, (G2.d_2) obj2);
        C2.B_2 unit = C2.B_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object current) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(current);
        int i = channelId;
        MutableState mutableState = loadingState;
        // Zero or negative ids only clear the loading flag and start nothing.
        if (i <= 0) {
            IconButtonComposable.setBooleanState(mutableState, false);
        } else {
            IconButtonComposable.setBooleanState(mutableState, true);
            ApiClient repository = this.repository;
            MutableState listState = this.listState;
            Context context = this.context;
            // ListLoader gets the same loading state; on this path this method never sets it back
            // to false.
            ListLoader listLoader = new ListLoader(i, null, context, listState, mutableState, repository);
            a3.E_2.t(scope, null, null, listLoader, 3);
        }
        return C2.B_2.a;
    }

    public LoadingStateCoroutine(int i, G2.d_2 continuation, a3.C_2 scope, Context context, MutableState mutableState, MutableState mutableState2, ApiClient repository) {
        super(2, continuation);
        this.channelId = i;
        this.scope = scope;
        this.loadingState = mutableState;
        this.context = context;
        this.repository = repository;
        this.listState = mutableState2;
    }
}
