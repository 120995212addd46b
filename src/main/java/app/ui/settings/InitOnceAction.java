/*
 * This click handler starts unblocking one blocked user. pendingIdState is a guard shared with the
 * coroutine it launches. The user's id is stored there before launching, and while it is non-null,
 * further calls do nothing. The launched coroutine gets the same state, plus the users list state,
 * the context and the API client.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.api.TwintyBlockedUser;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class InitOnceAction implements Function0 {
    public final TwintyBlockedUser user;
    public final CoroutineScope scope;
    public final MutableState pendingIdState;
    public final Context context;
    public final ApiClient api;
    public final MutableState usersState;

    public InitOnceAction(TwintyBlockedUser blockedUser, CoroutineScope cVar, MutableState mutableState, Context context, ApiClient lVar, MutableState mutableState2) {
        this.user = blockedUser;
        this.scope = cVar;
        this.pendingIdState = mutableState;
        this.context = context;
        this.api = lVar;
        this.usersState = mutableState2;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.pendingIdState;
        // Ignores clicks while a request for a user is still pending.
        if ((Integer) state.getValue() == null) {
            TwintyBlockedUser blockedUser = this.user;
            // Written before the launch, so a repeat click that arrives before the coroutine
            // starts already sees a non-null value.
            state.setValue(blockedUser.getId());
            UnblockUserCoroutine coroutine = new UnblockUserCoroutine(this.context, this.api, blockedUser, this.usersState, state, null);
            // Launched in the captured scope with an empty context and default start. invoke
            // returns at once without waiting for the unblock request.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
        }
        return Unit.INSTANCE;
    }
}
