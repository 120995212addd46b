package app.ui.chats;

import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import coroutines.internal.CoroutineSingletons;
import app.core.UnitValue;
import app.chat.ContactsReader;
import scope.CoroutineScope;

/**
 * Coroutine body that produces the contacts read by contactsReader.
 */
public final class SuspendingInvoker extends SuspendLambda implements functions.Function2 {
    public final ContactsReader contactsReader;

    public SuspendingInvoker(ContactsReader contactsReader, Continuation continuation) {
        super(2, continuation);
        this.contactsReader = contactsReader;
    }

    /**
     * Each run gets a fresh instance that keeps only the reader. The scope value is not stored.
     */
    @Override public Continuation create(Object value, Continuation continuation) {
        return new SuspendingInvoker(contactsReader, continuation);
    }

    @Override public Object invoke(Object scope, Object continuation) {
        return ((SuspendingInvoker) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // There is no suspension point, so this never returns COROUTINE_SUSPENDED.
        return contactsReader.readContacts();
    }
}
