package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

/**
 * One click callback with two behaviours. The constructor used fixes the mode: the overload ending
 * in ApiClient gives mode 1, the one ending in MutableState gives mode 0.
 */
public final class ClickActionHandler implements P2.a_2 {
    public final int mode;
    public final a3.C_2 scope;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final Context context;
    public final ApiClient settings;
    public final MutableState resultState;

    /**
     * In this overload the third state is resultState and it comes before context. Argument order
     * alone picks the behaviour.
     */
    public ClickActionHandler(a3.C_2 coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Context context, ApiClient apiClient) {
        this.mode = 1;
        this.scope = coroutineScope;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.resultState = mutableState3;
        this.context = context;
        this.settings = apiClient;
    }

    @Override
    public final Object invoke() {
        // mode 0 launches AccountCleanupAction, any other mode runs submitPromoCode
        switch (this.mode) {
            case 0: {
                MutableState mutableState = this.loadingState;
                MutableState mutableState2 = this.errorState;
                // Loading is set and the old error cleared before AccountCleanupAction is handed
                // off, so a stale error is not shown during the new attempt.
                mutableState.setValue(Boolean.TRUE);
                mutableState2.setValue(null);
                AccountCleanupAction cleanupAction = new AccountCleanupAction(this.context, this.settings, this.resultState, mutableState2, mutableState, null);
                a3.E_2.t(this.scope, null, null, cleanupAction, 3);
                return C2.B_2.a;
            }
            default:
                PromoCodeScreenKt.submitPromoCode(this.scope, this.loadingState, this.errorState, this.context, this.settings, this.resultState);
                return C2.B_2.a;
        }
    }

    /**
     * Same parameter types as the overload above in a different order, so swapping arguments
     * silently switches mode.
     */
    public ClickActionHandler(a3.C_2 coroutineScope, MutableState mutableState, MutableState mutableState2, Context context, ApiClient apiClient, MutableState mutableState3) {
        this.mode = 0;
        this.scope = coroutineScope;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.context = context;
        this.settings = apiClient;
        this.resultState = mutableState3;
    }
}
