/*
 * Holds four composable lambdas, each created once at class initialization with its own fixed key
 * and untracked, then shared by every caller that reads the field.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ScreenLambdas {
   public static final ComposableLambda primaryLambda;
   public static final ComposableLambda secondaryLambda;
   public static final ComposableLambda tertiaryLambda;
   public static final ComposableLambda quaternaryLambda;

   static {
      // Each lambda gets a distinct key, so each keeps its own composition group.
      primaryLambda = ComposableLambdaKt.composableLambdaInstance(-2102582137, false, NotificationsScreenLambda1.INSTANCE);
      secondaryLambda = ComposableLambdaKt.composableLambdaInstance(1985863957, false, CheckPushLambda.instance);
      tertiaryLambda = ComposableLambdaKt.composableLambdaInstance(-1821169026, false, NotificationsScreenLambda3.INSTANCE);
      quaternaryLambda = ComposableLambdaKt.composableLambdaInstance(973546192, false, NotificationsScreenLambda4.INSTANCE);
   }
}
