/*
 * Starts the shared-media load for a profile sheet, but only when the current flags allow it. The
 * caller supplies the Compose states, the coroutine scope, the sheet's id and strings, and the
 * ApiClient. create copies all of them into a fresh instance for each run. invokeSuspend reads
 * four Boolean states and, if they match, hands everything to SharedMediaKt.launchSharedMediaLoad
 * with a final false. The body never returns the suspended marker, so each run finishes at once
 * with kotlin.Unit.INSTANCE.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.api.ApiClient;

public final class ChannelJoinCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * canJoin, working, started and success are cast to Boolean in invokeSuspend, so a state
     * holding null or a non-Boolean value throws there.
     */
    public final State canJoin;
    public final MutableState working;
    public final MutableState started;
    public final MutableState success;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Integer sheetUserId;
    public final String sheetTitle;
    public final String sheetUsername;
    public final MutableState text;
    public final MutableIntState retryTick;
    public final ApiClient repo;
    public final MutableState textError;
    public final MutableState sheetTitleState;
    public final String sheetSubtitle;
    public final MutableState resultState;

    public ChannelJoinCoroutine(State canJoin, MutableState working, MutableState started, MutableState success, kotlinx.coroutines.CoroutineScope scope, Integer sheetUserId, String sheetTitle, String sheetUsername, MutableState text, MutableIntState retryTick, ApiClient repo, MutableState textError, MutableState sheetTitleState, String sheetSubtitle, MutableState resultState, kotlin.coroutines.Continuation continuation) {
        // The arity of 2 matches Function2, which takes a receiver and a continuation.
        super(2, continuation);
        this.canJoin = canJoin;
        this.working = working;
        this.started = started;
        this.success = success;
        this.scope = scope;
        this.sheetUserId = sheetUserId;
        this.sheetTitle = sheetTitle;
        this.sheetUsername = sheetUsername;
        this.text = text;
        this.retryTick = retryTick;
        this.repo = repo;
        this.textError = textError;
        this.sheetTitleState = sheetTitleState;
        this.sheetSubtitle = sheetSubtitle;
        this.resultState = resultState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The same state objects are handed on, so the new instance shares every MutableState with
        // this one; only the continuation differs, and obj is ignored.
        return new ChannelJoinCoroutine(this.canJoin, this.working, this.started, this.success, this.scope, this.sheetUserId, this.sheetTitle, this.sheetUsername, this.text, this.retryTick, this.repo, this.textError, this.sheetTitleState, this.sheetSubtitle, this.resultState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance and runs it at once with kotlin.Unit.INSTANCE as the resume value.
        return ((ChannelJoinCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If obj carries a failure result it is rethrown here, so a failed resume never reaches
        // the launch check.
        kotlin.ResultKt.throwOnFailure(obj);
        // All four conditions must hold: joining is allowed, work is flagged, no load has started
        // and none has succeeded. For example, canJoin true, working true, started false and
        // success false launches the load, while started true skips it.
        if ((Boolean) this.canJoin.getValue() && (Boolean) this.working.getValue() && !(Boolean) this.started.getValue() && !(Boolean) this.success.getValue()) {
            // success, working and started are the same state objects this check reads, so the
            // loader receives the flags that guard it.
            SharedMediaKt.launchSharedMediaLoad(this.scope, this.sheetUserId, this.sheetTitle, this.sheetUsername, this.success, this.text, this.working, this.retryTick, this.started, this.repo, this.textError, this.sheetTitleState, this.sheetSubtitle, this.resultState, false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
