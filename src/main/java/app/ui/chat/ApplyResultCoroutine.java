package app.ui.chat;

import android.support.v4.media.session.b_2;

import app.chat.CommentOutbox;
import app.chat.CommentOutboxItem;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;
import coroutines.internal.CoroutineSingletons;
import scopes.CoroutineScope;
import functions.Function2;

/**
 * Coroutine body that removes one outbox entry, keyed by session version and the item's local id.
 */
public final class ApplyResultCoroutine extends SuspendLambda implements Function2 {
    public final CommentOutbox this$0;
    public final int $sessionVersion;
    public final CommentOutboxItem $result;

    public ApplyResultCoroutine(CommentOutbox commentOutbox, int i4, CommentOutboxItem commentOutboxItem, Continuation continuation) {
        super(2, continuation);
        this.this$0 = commentOutbox;
        this.$sessionVersion = i4;
        this.$result = commentOutboxItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyResultCoroutine(this.this$0, this.$sessionVersion, this.$result, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the sibling coroutines, this returns the value produced by invokeSuspend.
        return ((ApplyResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        b_2.E(obj);
        // $result must be non-null, because localId is read unconditionally. The removal is scoped
        // to the $sessionVersion captured at construction.
        this.this$0.remove(this.$sessionVersion, this.$result.localId);
        return UnitValue.INSTANCE;
    }
}
