package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * Same start sequence as ClickActionHandler mode 0: set the flag, clear the second state, then
 * pass AccountCleanupAction to a3.E_2.t.
 */
public final class ClearCacheCoroutine2 extends I2.j implements P2.e_2 {
    public final a3.C_2 $scope;
    public final MutableState<Boolean> $showSheet;
    public final Context $context;
    public final ApiClient $settings;
    public final MutableState<Boolean> $signing;
    public final MutableState<Boolean> $result;

    public ClearCacheCoroutine2(a3.C_2 coroutineScope, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, Context context, ApiClient apiClient, MutableState<Boolean> mutableState3, G2.d_2 continuation) {
        super(2, continuation);
        this.$scope = coroutineScope;
        this.$showSheet = mutableState;
        this.$signing = mutableState2;
        this.$context = context;
        this.$settings = apiClient;
        this.$result = mutableState3;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        ApiClient apiClient = this.$settings;
        MutableState<Boolean> mutableState = this.$result;
        return new ClearCacheCoroutine2(this.$scope, this.$showSheet, this.$signing, this.$context, apiClient, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearCacheCoroutine2) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // $showSheet takes the loading slot of AccountCleanupAction and $signing takes the error
        // slot, matching ClickActionHandler's positions.
        this.$showSheet.setValue(Boolean.TRUE);
        MutableState<Boolean> mutableState = this.$signing;
        // $signing is typed Boolean but is set to null here, so its readers must handle null.
        mutableState.setValue(null);
        a3.E_2.t(this.$scope, null, null, new AccountCleanupAction(this.$context, this.$settings, this.$result, mutableState, this.$showSheet, null), 3);
        return C2.B_2.a;
    }
}
