/*
 * Cleanup that runs when a Compose disposable effect leaves composition; kind picks one of five
 * teardowns and fixes how target and resource are cast, so a wrong pairing fails with
 * ClassCastException at dispose time.
 */
package app.ui.settings;


import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import app.compose.locals.ComposeLocalObserver;
import app.lifecycle.ModelObserver;
import app.ui.chat.PlayerListener;
import kotlin.jvm.functions.Function1;
import me.twin.app.MainActivity;

public final class DisposableEffectHandler implements DisposableEffectResult {
   public final int kind;
   public final Object target;
   public final Object resource;

   public DisposableEffectHandler(int kind, Object target, Object resource) {
      this.kind = kind;
      this.target = target;
      this.resource = resource;
   }

   @Override
   public final void dispose() {
      switch(this.kind) {
      // Sets the shared flag before shutdown; shutdown lets already submitted tasks finish but
      // refuses new ones.
      case 0:
         ((AtomicBoolean)this.target).set(true);
         ((ExecutorService)this.resource).shutdown();
         return;
      case 1:
         ((androidx.lifecycle.LifecycleOwner)this.target).getLifecycle().removeObserver((ComposeLocalObserver)this.resource);
         return;
      case 2:
         ((MainActivity)this.target).getLifecycle().removeObserver((ModelObserver)this.resource);
         return;
      case 3:
         // The callback receives null only when the held string is still null; a non-null value
         // leaves it uncalled.
         if ((String)((MutableState)this.resource).getValue() == null) {
            ((Function1)this.target).invoke(null);
         }
         return;
      // Kind 4 and any other unlisted value end up here.
      default:
         // Remove the listener, then release the player and everything it holds.
         ExoPlayer player = (ExoPlayer)this.target;
         PlayerListener listener = (PlayerListener)this.resource;
         player.removeListener(listener);
         player.release();
         return;
      }
   }
}
