/*
 * A click callback that, depending on which constructor built it, either starts an account cleanup
 * coroutine or hands everything to PromoCodeScreenKt.submitPromoCode. Both constructors take the
 * same six values, and only the position of the third MutableState differs. That position alone
 * fixes mode, so reordering arguments at a call site silently switches behavior. Each call to
 * invoke returns Unit right after starting the work and never waits for it.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class ClickActionHandler implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final Context context;
    public final ApiClient settings;
    public final MutableState resultState;

    /**
     * Putting the third MutableState before Context selects mode 1, the submitPromoCode path.
     */
    public ClickActionHandler(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Context context, ApiClient apiClient) {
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
                // Loading goes true and the error is cleared before the launch, so the UI reflects
                // the new attempt even before the coroutine body runs.
                mutableState.setValue(Boolean.TRUE);
                mutableState2.setValue(null);
                AccountCleanupAction cleanupAction = new AccountCleanupAction(this.context, this.settings, this.resultState, mutableState2, mutableState, null);
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, cleanupAction);
                return kotlin.Unit.INSTANCE;
            }
            default:
                PromoCodeScreenKt.submitPromoCode(this.scope, this.loadingState, this.errorState, this.context, this.settings, this.resultState);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Putting Context and ApiClient before the third MutableState selects mode 0, the cleanup
     * path.
     */
    public ClickActionHandler(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Context context, ApiClient apiClient, MutableState mutableState3) {
        this.mode = 0;
        this.scope = coroutineScope;
        this.loadingState = mutableState;
        this.errorState = mutableState2;
        this.context = context;
        this.settings = apiClient;
        this.resultState = mutableState3;
    }
}
