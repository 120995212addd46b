/*
 * Holds one composable lambda, created once at class initialization with a fixed key and
 * untracked.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PreviewLambdas {
   public static final ComposableLambda lambda;

   static {
      lambda = ComposableLambdaKt.composableLambdaInstance(-1931048930, false, PreviewLambda.INSTANCE);
   }
}
