/*
 * Holds one shared Compose lambda, built once at class load from MainShellSingletons.instance, and
 * returns it through a static getter.
 */
package app.ui.main;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(-4963226, false, MainShellSingletons.instance);

    public static ComposableLambda getComposableLambda() {
        return composableLambda;
    }
}
