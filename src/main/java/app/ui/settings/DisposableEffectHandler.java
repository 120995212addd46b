package app.ui.settings;

import android.media.Spatializer;
import android.os.Handler;
import android.view.Surface;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import app.compose.locals.ComposeLocalObserver;
import app.lifecycle.ModelObserver;
import app.ui.chat.PlayerListener;
import kotlin.jvm.functions.Function1;
import me.twin.app.MainActivity;

/**
 * One DisposableEffect cleanup; kind picks the branch, and target and resource are cast to the
 * types that branch expects, so callers must pair them correctly.
 */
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
      // The flag is set before shutdown because shutdown still runs queued tasks; they can check
      // the flag to stop early.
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
         // The callback is invoked with null only while the state still holds no string; otherwise
         // disposal does nothing.
         if ((String)((MutableState)this.resource).getValue() == null) {
            ((Function1)this.target).invoke(null);
         }
         return;
      default:
         // Remove the listener, then release the player and everything it holds.
         ExoPlayer player = (ExoPlayer)this.target;
         PlayerListener listener = (PlayerListener)this.resource;
         ((androidx.media3.exoplayer.ExoPlayerImpl)player).V(listener);
         androidx.media3.exoplayer.ExoPlayerImpl impl = (androidx.media3.exoplayer.ExoPlayerImpl)player;
         StringBuilder builder = new StringBuilder("Release ")
               .append(Integer.toHexString(System.identityHashCode(impl)))
               .append(" [AndroidXMedia3/1.5.1] [").append(androidx.media3.common.util.Util.DEVICE_DEBUG_INFO).append("] [");
         String modules;
         synchronized (androidx.media3.common.MediaLibraryInfo.class) {
            modules = androidx.media3.common.MediaLibraryInfo.b;
         }
         androidx.media3.common.util.Log.i("ExoPlayerImpl", builder.append(modules).append("]").toString());
         impl.j0();
         impl.A.h();
         androidx.media3.exoplayer.AudioFocusManager focus = impl.B;
         focus.c = null;
         focus.a();
         focus.b(0);
         androidx.media3.exoplayer.ExoPlayerImplInternal internal = impl.k;
         boolean released;
         synchronized (internal) {
            // released is true if the internal thread is already dead or already released;
            // otherwise it takes the value read after the wait.
            if (!internal.q0 && internal.Y.getThread().isAlive()) {
               internal.Q.e(7);
               internal.n0(new Y0.D_2(internal, 0), internal.j0);
               released = internal.q0;
            } else {
               released = true;
            }
         }
         if (!released) {
            impl.l.e(10, new A1.h_2(20));
         }
         impl.l.d();
         impl.i.a.removeCallbacksAndMessages(null);
         androidx.media3.exoplayer.upstream.BandwidthMeter meter = impl.t;
         androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector analytics = impl.r;
         CopyOnWriteArrayList<androidx.media3.exoplayer.upstream.BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener> meterListeners = (CopyOnWriteArrayList<androidx.media3.exoplayer.upstream.BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener>)((androidx.media3.exoplayer.upstream.DefaultBandwidthMeter)meter).b.y;
         // Removing entries during this loop is allowed because a CopyOnWriteArrayList iterator
         // walks a snapshot.
         for (androidx.media3.exoplayer.upstream.BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener entry : meterListeners) {
            if (entry.b == analytics) {
               entry.c = true;
               meterListeners.remove(entry);
            }
         }
         androidx.media3.exoplayer.PlaybackInfo info = impl.g0;
         if (info.p) {
            impl.g0 = info.a();
         }
         androidx.media3.exoplayer.PlaybackInfo idleInfo = impl.g0.g(1);
         impl.g0 = idleInfo;
         androidx.media3.exoplayer.PlaybackInfo resetInfo = idleInfo.b(idleInfo.b);
         impl.g0 = resetInfo;
         resetInfo.q = resetInfo.s;
         impl.g0.r = 0L;
         androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector analyticsCollector = impl.r;
         androidx.media3.common.util.HandlerWrapper analyticsHandler = analyticsCollector.M;
         androidx.media3.common.util.Assertions.checkStateNotNull(analyticsHandler);
         analyticsHandler.c(new A.h_2(analyticsCollector, 26));
         androidx.media3.exoplayer.trackselection.DefaultTrackSelector selector = (androidx.media3.exoplayer.trackselection.DefaultTrackSelector)impl.h;
         Object lock = selector.c;
         synchronized (lock) {
            // Spatializer exists only from API level 32, so older devices skip this branch
            // entirely.
            if (androidx.media3.common.util.Util.SDK_INT >= 32) {
               androidx.media3.exoplayer.trackselection.DefaultTrackSelector.SpatializerWrapperV32 spatializer = selector.h;
               if (spatializer != null) {
                  h1.j stateListener = (h1.j)spatializer.d;
                  if (stateListener != null && (Handler)spatializer.c != null) {
                     ((Spatializer)spatializer.b).removeOnSpatializerStateChangedListener(stateListener);
                     ((Handler)spatializer.c).removeCallbacksAndMessages(null);
                     // Clearing both fields makes a repeat of this block skip the listener
                     // removal.
                     spatializer.c = null;
                     spatializer.d = null;
                  }
               }
            }
         }
         selector.a = null;
         selector.b = null;
         impl.X();
         Surface surface = impl.Q;
         if (surface != null) {
            surface.release();
            // Nulled after release so a later pass cannot release the same Surface twice.
            impl.Q = null;
         }
         impl.a0 = androidx.media3.common.text.CueGroup.EMPTY_TIME_ZERO;
         return;
      }
   }
}
