/*
 * A coroutine body that reads contacts through the captured ContactsReader and returns what
 * readContacts returns. create makes a fresh instance with the same reader, and invoke creates one
 * and runs its body at once with Unit as the resume value. An exception from readContacts
 * propagates out of invokeSuspend.
 */
package app.ui.chats;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;
import app.chat.ContactsReader;

public final class SuspendingInvoker extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ContactsReader contactsReader;

    public SuspendingInvoker(ContactsReader contactsReader, Continuation continuation) {
        super(2, continuation);
        this.contactsReader = contactsReader;
    }

    @Override public Continuation create(Object value, Continuation continuation) {
        // The scope argument is dropped; no field keeps it.
        return new SuspendingInvoker(contactsReader, continuation);
    }

    @Override public Object invoke(Object scope, Object continuation) {
        return ((SuspendingInvoker) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        return contactsReader.readContacts();
    }
}
