package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

public final class ExoPlayerResetEffect extends I2.j implements P2.e_2 {
   public final ExoPlayer $player;
   public final MutableState $gifHasPlayed$delegate;
   public final MutableState $isPlaying$delegate;

   public ExoPlayerResetEffect(ExoPlayer player, MutableState $gifHasPlayed$delegate, MutableState $isPlaying$delegate, G2.d_2 continuation) {
      super(2, continuation);
      this.$player = player;
      this.$gifHasPlayed$delegate = $gifHasPlayed$delegate;
      this.$isPlaying$delegate = $isPlaying$delegate;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
       android.support.v4.media.session.b_2.E(result);
       // Acts only when both flags are true. A null in either state fails when unboxed.
       if ((Boolean) this.$gifHasPlayed$delegate.getValue() && (Boolean) this.$isPlaying$delegate.getValue()) {
           // isPlaying is cleared before the player is touched, so a second run finds it false and
           // does nothing.
           this.$isPlaying$delegate.setValue(Boolean.FALSE);
           ((Y0.C_2) (R0.h_2) this.$player).a0(true);
       }

       return C2.B_2.a;
   }

    @Override
    public final G2.d_2 create(Object p1, G2.d_2 continuation) {
        return new ExoPlayerResetEffect($player, $gifHasPlayed$delegate, $isPlaying$delegate, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ExoPlayerResetEffect) create((a3.C_2) p1, (G2.d_2) p2)).invokeSuspend(C2.B_2.a);
    }
}
