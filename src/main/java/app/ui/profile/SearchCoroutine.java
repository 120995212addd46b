/*
 * Coroutine body that creates a highlight from the current selection and text: it copies the
 * selected set into a list, trims the entered text, calls the API client, and returns the outcome
 * boxed for the caller. The scope handed to invoke is kept on a fresh instance made by create, and
 * that instance runs the body.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Set;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SearchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState queryState;
    public final MutableState textState;
    public final ApiClient repository;
    /**
     * Launch scope, filled in by create on the fresh instance.
     */
    public Object scope;

    public SearchCoroutine(Continuation completion, MutableState state, MutableState state2, ApiClient apiClient) {
        super(2, completion);
        this.repository = apiClient;
        this.queryState = state;
        this.textState = state2;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // The receiving instance stays a template; the copy takes the scope so each launch has its
        // own.
        SearchCoroutine coroutine = new SearchCoroutine(completion, this.queryState, this.textState, this.repository);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SearchCoroutine step = (SearchCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        return step.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ApiClient repo = this.repository;
        MutableState queryState = this.queryState;
        MutableState textState = this.textState;


        // Any failure is wrapped into the returned result instead of being thrown
        Object outcome;
        try {
            // The set is copied into a list in its iteration order; a null or non-Set value throws
            // inside the try and becomes a failure result.
            List list = kotlin.collections.CollectionsKt.toList((Iterable) (Set) queryState.getValue());
            // The first argument is always 0, and the text is trimmed first, so "  Trip  " is sent
            // as "Trip".
            outcome = repo.createHighlight(0, kotlin.text.StringsKt.trim((String) textState.getValue()).toString(), list);
        } catch (Throwable error) {
            outcome = kotlin.ResultKt.createFailure(error);
        }
        // Success values and failures created above both pass through the same boxing helper.
        return app.ui.stories.ResultBoxKt.boxResult(outcome);
    }
}
