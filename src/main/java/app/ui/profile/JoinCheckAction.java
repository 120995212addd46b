/*
 * Click handler whose two behaviours are chosen by the constructor used to build it. The Object
 * fields hold different types per kind, so each branch casts them back to what its own constructor
 * stored. In kind 0, loadingState acts as a busy flag, and a click made while it is true does
 * nothing. Kind 1 hands its work to IconButtonComposable.updateState or to one of two callbacks.
 */
package app.ui.profile;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.api.ApiClient;
import app.api.GroupDetails;
import app.chat.ChatMessage;
import app.ui.chat.IconButtonComposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

// Kind 0 joins after a membership check; kind 1 updates the selection or forwards the sender id or the text.
public final class JoinCheckAction implements Function0 {
    /**
     * Set to 0 or 1 by the constructor; invoke handles every value other than 0 as kind 1.
     */
    public final int kind;
    public final boolean flag;
    /**
     * Context for kind 0 and an ArrayList for kind 1.
     */
    public final Object contextOrList;
    /**
     * CoroutineScope for kind 0, and for kind 1 a ChatMessage that may be null.
     */
    public final Object scopeOrMessage;
    public final MutableState loadingState;
    public final MutableState detailsState;
    public final Function1 callback;
    /**
     * ApiClient for kind 0 and the SnapshotStateList selection for kind 1.
     */
    public final Object repositoryOrList;
    public final String text;
    /**
     * Result MutableState for kind 0 and the text callback for kind 1.
     */
    public final Object stateOrCallback;

    public JoinCheckAction(boolean flag, Context context, CoroutineScope scope, MutableState loadingState, MutableState detailsState, Function1 callback, ApiClient repository, String text, MutableState resultState) {
        this.kind = 0;
        this.flag = flag;
        this.contextOrList = context;
        this.scopeOrMessage = scope;
        this.loadingState = loadingState;
        this.detailsState = detailsState;
        this.callback = callback;
        this.repositoryOrList = repository;
        this.text = text;
        this.stateOrCallback = resultState;
    }

    public JoinCheckAction(boolean flag, ArrayList list, ChatMessage message, Function1 callback, Function1 textCallback, String text, SnapshotStateList selection, MutableState loadingState, MutableState detailsState) {
        this.kind = 1;
        this.flag = flag;
        this.contextOrList = list;
        this.scopeOrMessage = message;
        this.callback = callback;
        this.stateOrCallback = textCallback;
        this.text = text;
        this.repositoryOrList = selection;
        this.loadingState = loadingState;
        this.detailsState = detailsState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
        case 0:
            MutableState mutableState = this.loadingState;
            // A click made while the loading state holds true returns without showing anything or
            // starting any job.
            if (!(Boolean) mutableState.getValue()) {
                GroupDetails value = (GroupDetails) this.detailsState.getValue();
                boolean channel = true;
                // The message counts the target as a channel when the details say so or when flag
                // is set. Example: null details with flag false give the group wording.
                if ((value == null || !value.isChannel) && !this.flag) {
                    channel = false;
                }
                Context context = (Context) this.contextOrList;
                // Null details are not treated as non-membership, so they fall through to the join
                // path.
                if (value != null && !value.isMember) {
                    Toast.makeText(context, channel ? "Сначала подпишитесь на канал" : "Сначала вступите в группу", 0).show();
                } else {
                    // The flag is set before the launch, so later clicks are ignored while the job
                    // starts.
                    mutableState.setValue(Boolean.TRUE);
                    MutableState resultState = (MutableState) this.stateOrCallback;
                    CoroutineScope scope = (CoroutineScope) this.scopeOrMessage;
                    ApiClient client = (ApiClient) this.repositoryOrList;
                    SoundSettingSaver job = new SoundSettingSaver(null, this.callback, context, resultState, mutableState, this.text, client);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                }
            }
            return Unit.INSTANCE;
        default:
            if (this.flag) {
                IconButtonComposable.updateState((SnapshotStateList) this.repositoryOrList, this.loadingState, this.detailsState, (ArrayList) this.contextOrList);
            } else {
                // senderId stays 0 when the message is null, so a null message ends in the text
                // callback.
                int senderId = 0;
                ChatMessage message = (ChatMessage) this.scopeOrMessage;
                if (message != null) {
                    senderId = message.senderId;
                }
                // Only a positive sender id goes to callback as an Integer. A zero or negative id
                // instead passes text to the second callback.
                if (senderId > 0) {
                    Integer id = senderId;
                    this.callback.invoke(id);
                } else {
                    ((Function1) this.stateOrCallback).invoke(this.text);
                }
            }
            return Unit.INSTANCE;
        }
    }
}
