/*
 * Handles one of four request actions as a no-argument callback, chosen by the action field.
 * Action 0 restores files for the request. Actions 1 and 2 send accept and reject, and any other
 * value sends cancel, all through IconButtonComposable.sendRequestAction. Every action is given
 * the same request id, scope, busy flag, context, API client, result and message states and
 * completion callback.
 */
package app.ui.chat;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.api.ApiClient;

public final class RequestActionHandler implements kotlin.jvm.functions.Function0 {

    public final int action;

    public final Integer requestId;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final MutableState busyState;

    public final Context context;

    public final ApiClient api;

    public final MutableState resultState;

    public final MutableState messageState;

    public final kotlin.jvm.functions.Function0 onDone;

    public RequestActionHandler(Integer requestId, kotlinx.coroutines.CoroutineScope scope, MutableState busyState, Context context, ApiClient api, MutableState resultState, MutableState messageState, kotlin.jvm.functions.Function0 onDone, int action) {
        this.action = action;
        this.requestId = requestId;
        this.scope = scope;
        this.busyState = busyState;
        this.context = context;
        this.api = api;
        this.resultState = resultState;
        this.messageState = messageState;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        int intValue;
        switch (this.action) {
            case 0:
                Integer num = this.requestId;
                // Restoring needs a non-null id above zero; otherwise the tap does nothing. The id
                // is unboxed once here and reused for the job.
                if (num != null && (intValue = num.intValue()) > 0) {
                    MutableState mutableState = this.busyState;
                    // The busy flag is checked and set before launching, so a second tap while it
                    // is true starts no second restore. The flag is also handed to the launched
                    // job.
                    if (!((Boolean) mutableState.getValue()).booleanValue()) {
                        mutableState.setValue(Boolean.TRUE);
                        RestoreFilesSuspend restoreFilesSuspend = new RestoreFilesSuspend(this.context, this.api, intValue, this.resultState, this.messageState, this.onDone, mutableState, null);
                        // The restore runs in the captured scope, and this callback returns
                        // without waiting for it.
                        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, restoreFilesSuspend);
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                IconButtonComposable.sendRequestAction(this.requestId, this.scope, this.busyState, this.context, this.api, this.resultState, this.messageState, this.onDone, "accept");
                return kotlin.Unit.INSTANCE;
            case 2:
                IconButtonComposable.sendRequestAction(this.requestId, this.scope, this.busyState, this.context, this.api, this.resultState, this.messageState, this.onDone, "reject");
                return kotlin.Unit.INSTANCE;
            // Any action value other than 0, 1 or 2 ends up here and sends cancel.
            default:
                IconButtonComposable.sendRequestAction(this.requestId, this.scope, this.busyState, this.context, this.api, this.resultState, this.messageState, this.onDone, "cancel");
                return kotlin.Unit.INSTANCE;
        }
    }
}
