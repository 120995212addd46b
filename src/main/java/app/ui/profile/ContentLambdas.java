/*
 * Holds one composable lambda, built once when the class loads, that wraps
 * LoadingSpinnerItem.INSTANCE$1 with a fixed integer key and tracking turned off, so every reader
 * gets the same instance.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ContentLambdas {
    public static final ComposableLambda contentLambda$delegate;

    static {
        ComposableLambda composableLambdaInstance;
        composableLambdaInstance = ComposableLambdaKt.composableLambdaInstance((-328875634), false, LoadingSpinnerItem.INSTANCE$1);
        contentLambda$delegate = composableLambdaInstance;
    }
}
