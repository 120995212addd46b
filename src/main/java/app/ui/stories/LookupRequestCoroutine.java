package app.ui.stories;

import android.support.v4.media.session.CoroutineResults;
import app.api.ApiClient;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.Failure;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import functions.Function2;
import scopes.CoroutineScope;

import java.util.List;

/**
 * Fetches highlights for a tray item's user and falls back to ListStore.mentionList on any
 * failure.
 */
public final class LookupRequestCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final ApiClient repository;
    public final StoryTrayItem request;

    public LookupRequestCoroutine(ApiClient repository, StoryTrayItem storyTrayItem, Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.request = storyTrayItem;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LookupRequestCoroutine coroutine = new LookupRequestCoroutine(this.repository, this.request, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LookupRequestCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ApiClient repository = this.repository;
        StoryTrayItem storyTrayItem = this.request;
        try {
            // Reading userId happens inside the try, so a null request also ends in the fallback
            // instead of throwing.
            Object highlights = ApiClient.getHighlights(repository, storyTrayItem.userId);
            outcome = highlights;
        } catch (Throwable e) {
            outcome = CoroutineResults.createFailure(e);
        }
        int listenerId = ListStore.listenerId;
        List mentionList = ListStore.mentionList;
        // Unlike the other repository coroutines, a success value is returned unwrapped and a
        // failure is replaced by ListStore.mentionList, so callers never receive a Failure.
        if (outcome instanceof Failure) {
            outcome = mentionList;
        }
        return outcome;
    }
}
