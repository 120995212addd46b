/*
 * Answers whether an integer passed in exceeds a fixed threshold, as a suspend function of two
 * arguments that never actually suspends.
 */
package app.ui.chat;

public final class IndexExceedsCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public int count;
   public final int threshold;

   public IndexExceedsCheck(int threshold, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.threshold = threshold;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      IndexExceedsCheck check = new IndexExceedsCheck(this.threshold, completion);
      // The first argument is the value to test; it becomes this copy's count.
      check.count = ((Number) value).intValue();
      return check;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      int count = ((Number) p1).intValue();
      kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p2;
      // Boxes the value again so that create can unbox it, then runs the check at once.
      return ((IndexExceedsCheck) this.create(Integer.valueOf(count), continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // The comparison is strict: with a threshold of 5, a count of 6 gives true and 5 gives
      // false.
      return this.count > this.threshold;
   }
}
