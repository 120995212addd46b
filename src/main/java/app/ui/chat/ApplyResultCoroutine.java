/*
 * Coroutine step that calls CommentOutbox.remove with a captured session version and the local id
 * of a captured CommentOutboxItem. create builds a copy tied to the supplied continuation. invoke
 * creates that copy and immediately runs invokeSuspend, which never suspends. Its behaviour
 * matches ApplyDataCoroutine line for line.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.chat.CommentOutbox;
import app.chat.CommentOutboxItem;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class ApplyResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CommentOutbox this$0;
    public final int $sessionVersion;
    /**
     * Only its local id is read, and it is read when the body runs rather than at construction.
     */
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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyResultCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is thrown here before any removal takes place.
        ResultKt.throwOnFailure(obj);
        this.this$0.remove(this.$sessionVersion, this.$result.getLocalId());
        return UnitValue.INSTANCE;
    }
}
