/*
 * A Kotlin suspend lambda that sends each string in a list as a text message to one target through
 * ApiClient. A coroutine launcher calls create to bind a fresh copy to its continuation, then
 * invokeSuspend runs the sends in one pass with no suspension point.
 */
package app.ui.nav;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BatchSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final ApiClient client;
    public final String target;

    public BatchSender(List items, ApiClient client, String target, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.client = client;
        this.target = target;
    }

    /**
     * The scope argument p1 is ignored; the copy shares the same list, client and target.
     */
    @Override
    public final Continuation create(Object p1, Continuation continuation) {
        BatchSender sender = new BatchSender(
                this.items,
                this.client,
                this.target,
                continuation);
        return sender;
    }

    /**
     * Runs the send loop at once on a fresh copy; invokeSuspend's return value is dropped and Unit
     * is returned.
     */
    @Override
    public final Object invoke(Object obj1, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj1;
        Continuation continuation = (Continuation) obj2;
        BatchSender sender = (BatchSender) this.create(scope, continuation);
        UnitValue result = UnitValue.INSTANCE;
        sender.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failed Result, so no message is sent.
        ResultKt.throwOnFailure(result);
        Iterator it = this.items.iterator();
        // Items go out in list order, all to the same target; each element must be a String or the
        // cast throws, and an empty list sends nothing.
        while (it.hasNext()) {
            String itemString = (String) it.next();
            String targetString = this.target;
            // Each call passes the client explicitly, with nulls and false for the rest, and the
            // trailing value as given.
            ApiClient.sendText(
                    this.client,
                    itemString,
                    targetString,
                    null,
                    null,
                    false,
                    false,
                    124);
        }
        return UnitValue.INSTANCE;
    }
}
