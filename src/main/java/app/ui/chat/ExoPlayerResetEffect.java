/*
 * Runs once per launch as an effect. When the gif-has-played and is-playing states both read true,
 * it sets is-playing to false and calls a0(true) on the player. Otherwise nothing changes. Both
 * states are read at launch time, so a later change takes effect only on a new launch.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

public final class ExoPlayerResetEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ExoPlayer $player;
   public final MutableState $gifHasPlayed$delegate;
   public final MutableState $isPlaying$delegate;

   public ExoPlayerResetEffect(ExoPlayer player, MutableState $gifHasPlayed$delegate, MutableState $isPlaying$delegate, kotlin.coroutines.Continuation continuation) {
      super(2, continuation);
      this.$player = player;
      this.$gifHasPlayed$delegate = $gifHasPlayed$delegate;
      this.$isPlaying$delegate = $isPlaying$delegate;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
       kotlin.ResultKt.throwOnFailure(result);
       // Both states must hold non-null Booleans, because a null throws on unboxing. If
       // gifHasPlayed is false, isPlaying is not read at all.
       if ((Boolean) this.$gifHasPlayed$delegate.getValue() && (Boolean) this.$isPlaying$delegate.getValue()) {
           // The state is cleared before the player call, so it already reads false even if that
           // call throws.
           this.$isPlaying$delegate.setValue(Boolean.FALSE);
           ((androidx.media3.exoplayer.ExoPlayerImpl) (androidx.media3.common.BasePlayer) this.$player).a0(true);
       }

       return kotlin.Unit.INSTANCE;
   }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a fresh instance that shares the same player and state holders.
        return new ExoPlayerResetEffect($player, $gifHasPlayed$delegate, $isPlaying$delegate, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ExoPlayerResetEffect) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
