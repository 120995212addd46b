/*
 * Click handler that starts a channel join only when the shared joiningId state holds 0. It first
 * records the channel's groupId in that state. It then launches a JoinChannelTask in the given
 * scope, passing the context, both callbacks, the repository and both states.
 */
package app.ui.chats;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.ApiClient;
import app.api.TwintyChannelHit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class LoadOnceAction implements Function0 {
    public final TwintyChannelHit channel;
    public final CoroutineScope scope;
    /**
     * The launched task receives this same state as joiningState. While it holds anything other
     * than 0, further invocations do nothing.
     */
    public final MutableState joiningId;
    public final Context context;
    public final Function1 onJoined;
    public final Function1 onError;
    public final ApiClient repository;
    public final MutableState joinedState;

    public LoadOnceAction(TwintyChannelHit channel, CoroutineScope scope, MutableState joiningId, Context context,
            Function1 onJoined, Function1 onError, ApiClient repository, MutableState joinedState) {
        this.channel = channel;
        this.scope = scope;
        this.joiningId = joiningId;
        this.context = context;
        this.onJoined = onJoined;
        this.onError = onError;
        this.repository = repository;
        this.joinedState = joinedState;
    }

    @Override
    public final Object invoke() {
        List items = StartCommunicationScreenKt.items;
        MutableState joiningId = this.joiningId;
        // A value of 0 means no join is in progress.
        if (((Number) joiningId.getValue()).intValue() == 0) {
            TwintyChannelHit channel = this.channel;
            // The id is set before the launch, so an invocation made before the task ends sees a
            // nonzero value and skips. If channel.groupId is 0, the state stays 0 and does not
            // block another launch.
            joiningId.setValue(channel.groupId);
            MutableState joiningState = this.joiningId;
            Context context = this.context;
            Function1 onJoined = this.onJoined;
            Function1 onError = this.onError;
            ApiClient repository = this.repository;
            MutableState joinedState = this.joinedState;
            JoinChannelTask task = new JoinChannelTask(context, channel, onJoined, onError, repository, joinedState,
                    joiningState, null);
            // EmptyCoroutineContext adds nothing to the scope's context, and
            // CoroutineStart.DEFAULT schedules the task at once. invoke returns Unit without
            // waiting for the task.
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
        }
        return Unit.INSTANCE;
    }
}
