/*
 * Coroutine body that reads contacts through ContactsReader.readContacts and returns that result
 * unchanged.
 */
package app.ui.contacts;

import kotlin.ResultKt;

import app.chat.ContactsReader;
import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactsReader loader;

    public LoadJob(ContactsReader loader, Continuation continuation) {
        super(2, continuation);
        this.loader = loader;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadJob(loader, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // There is no catch here, so an exception from readContacts reaches whoever runs the job.
        // The API jobs, by contrast, fall back to an empty value.
        return loader.readContacts();
    }
}
