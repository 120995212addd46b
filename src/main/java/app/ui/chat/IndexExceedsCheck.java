package app.ui.chat;

/**
 * Suspend predicate that is true only when count is strictly above threshold. For example, with a
 * threshold of 5, a count of 5 gives false and 6 gives true.
 */
public final class IndexExceedsCheck extends I2.j implements P2.e_2 {
   public int count;
   public final int threshold;

   public IndexExceedsCheck(int threshold, G2.d_2 completion) {
      super(2, completion);
      this.threshold = threshold;
   }

   @Override
   public final G2.d_2 create(Object value, G2.d_2 completion) {
      IndexExceedsCheck check = new IndexExceedsCheck(this.threshold, completion);
      // count comes from the create argument, so each call checks its own value.
      check.count = ((Number) value).intValue();
      return check;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      int count = ((Number) p1).intValue();
      G2.d_2 continuation = (G2.d_2) p2;
      return ((IndexExceedsCheck) this.create(Integer.valueOf(count), continuation)).invokeSuspend(C2.B_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
      android.support.v4.media.session.b_2.E(result);
      return this.count > this.threshold;
   }
}
