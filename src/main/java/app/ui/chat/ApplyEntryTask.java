/*
 * Coroutine body that reads one entry's id and passes it to the API client's applyEntry, then
 * finishes with Unit. invoke builds a fresh instance bound to the caller's continuation, runs the
 * body at once and discards whatever it returns.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.ApiEntry;

public final class ApplyEntryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final ApiEntry entry;

    public ApplyEntryTask(ApiClient repository, ApiEntry entry, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.entry = entry;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each run gets its own instance carrying the same client and entry; the scope argument is
        // not kept.
        return new ApplyEntryTask(this.repository, this.entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplyEntryTask task = (ApplyEntryTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failed result, so applyEntry is never
        // reached after an error.
        kotlin.ResultKt.throwOnFailure(obj);
        int id = this.entry.id;
        this.repository.applyEntry(id);
        return kotlin.Unit.INSTANCE;
    }
}
