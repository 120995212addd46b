/*
 * Coroutine body that loads one entry through the API client by its id and makes the client's
 * result the coroutine's result. Unlike the apply task, invoke returns what the body returns
 * instead of Unit, so the launcher receives the loaded value.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.api.ApiEntry;

public final class LoadEntryTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final ApiEntry entry;

    public LoadEntryTask(ApiClient repository, ApiEntry entry, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.entry = entry;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; the new instance shares the client and entry and is bound
        // to the given continuation.
        return new LoadEntryTask(this.repository, this.entry, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadEntryTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the entry id is read.
        kotlin.ResultKt.throwOnFailure(obj);
        int id = this.entry.id;
        return this.repository.loadEntry(id);
    }
}
