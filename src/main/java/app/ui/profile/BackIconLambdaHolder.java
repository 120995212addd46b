/*
 * Holds one ComposableLambda, built at class initialization around BackIconComposable.INSTANCE and
 * keyed with the same number that composable traces.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BackIconLambdaHolder {
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(-533939761, false, BackIconComposable.INSTANCE);
}
