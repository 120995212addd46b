/*
 * Holds one composable lambda, built once from QrPlaceholder.instance with a fixed key, so every
 * use shares that single instance.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons2 {
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(2136149585, false, QrPlaceholder.instance);
}
