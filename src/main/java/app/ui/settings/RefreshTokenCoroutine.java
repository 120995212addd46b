/*
 * Suspend lambda that refreshes the push token and registers it through the client, using the
 * captured context. create makes a fresh copy carrying the same context and client; invoke builds
 * one and runs its body at once.
 */
package app.ui.settings;

import android.content.Context;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import me.twin.app.push.TwinPush;

public final class RefreshTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;
   public final ApiClient repository;

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RefreshTokenCoroutine(completion, this.context, this.repository);
   }

   public RefreshTokenCoroutine(Continuation completion, Context context, ApiClient repository) {
      // Arity 2 matches the scope and continuation that invoke receives.
      super(2, completion);
      this.context = context;
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed result is a failure.
      kotlin.ResultKt.throwOnFailure(result);
      TwinPush.INSTANCE.refreshTokenAndRegister(this.context, this.repository);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      RefreshTokenCoroutine coroutine = (RefreshTokenCoroutine)this.create((CoroutineScope)scope, (Continuation)completion);
      // Unit is passed as a successful result, so the failure check passes and the refresh runs
      // synchronously on the calling thread.
      coroutine.invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }
}
