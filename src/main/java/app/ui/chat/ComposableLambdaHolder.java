/*
 * Builds one composable lambda when the class loads, wrapping AddContactButtonLabel.instance under
 * a fixed key with tracking turned off, and shares it statically.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Хранит composable-лямбду.
 */
public abstract class ComposableLambdaHolder {

    public static final ComposableLambda cachedLambda =
            ComposableLambdaKt.composableLambdaInstance(1825464130, false, AddContactButtonLabel.instance);
}
