package app.ui.chat;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine body that copies the captured enabled flag into the shared state. It has no suspension
 * point, so invoke finishes the write before it returns.
 */
public final class StateSetterEffect extends I2.j implements P2.e_2 {
   public final boolean enabled;
   public final MutableState state;

   public StateSetterEffect(boolean enabled, MutableState state, G2.d_2 completion) {
      super(2, completion);
      this.enabled = enabled;
      this.state = state;
   }

   @Override
   public final G2.d_2 create(Object value, G2.d_2 completion) {
      return new StateSetterEffect(this.enabled, this.state, completion);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      StateSetterEffect effect = (StateSetterEffect) this.create((a3.C_2) scope, (G2.d_2) continuation);
      C2.B_2 unit = C2.B_2.a;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
      android.support.v4.media.session.b_2.E(result);
      this.state.setValue(this.enabled);
      return C2.B_2.a;
   }
}
