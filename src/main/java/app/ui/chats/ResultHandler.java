/*
 * A Function1 with two behaviours chosen by constructor. Kind 0 takes an Integer result; when
 * offset is positive it launches an ApplySelectionTask with the offset and that value, then clears
 * the shared state to null. Kind 1 takes a Boolean and hands it, with every captured field, to
 * GroupEditScreenKt.save.
 */
package app.ui.chats;

import app.ui.profile.GroupEditScreenKt;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class ResultHandler implements Function1 {
    public final int kind;
    /**
     * For kind 0, offset both gates the background task and is passed into it. For kind 1, it is
     * forwarded to save unchanged.
     */
    public final int offset;
    public final CoroutineScope scope;
    public final Function0 onDone;
    public final Context context;
    public final ApiClient repository;
    public final MutableState state;

    public ResultHandler(int offset, CoroutineScope scope, Function0 onDone, Context context, ApiClient repository,
            MutableState state) {
        kind = 0;
        this.offset = offset;
        this.scope = scope;
        this.onDone = onDone;
        this.context = context;
        this.repository = repository;
        this.state = state;
    }

    /**
     * Differs from the first constructor only in parameter order and in setting kind to 1. It
     * fills the same fields.
     */
    public ResultHandler(CoroutineScope scope, MutableState state, int offset, Function0 onDone, Context context,
            ApiClient repository) {
        kind = 1;
        this.scope = scope;
        this.state = state;
        this.offset = offset;
        this.onDone = onDone;
        this.context = context;
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                {
                    // A non-Integer argument throws ClassCastException, and null throws
                    // NullPointerException on unboxing.
                    int intValue = (Integer) obj;
                    int offset = this.offset;
                    // Only positive offsets start the background update.
                    if (offset > 0) {
                        Context context = this.context;
                        ApiClient repository = this.repository;
                        Function0 onDone = this.onDone;
                        ApplySelectionTask task = new ApplySelectionTask(onDone, context, repository, offset,
                                intValue, null);
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, task);
                    }
                    // The state is cleared whether or not a task was launched, including when
                    // offset is 0 or negative. Because launch returns at once, this happens
                    // without waiting for the task.
                    state.setValue(null);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // A null argument throws NullPointerException on unboxing before save is
                    // reached.
                    boolean booleanValue = (Boolean) obj;
                    GroupEditScreenKt.save(scope, state, offset, onDone, context, repository, booleanValue);
                    return Unit.INSTANCE;
                }
        }
    }
}
