/*
 * Holds one composable lambda wrapping BackIconContent.instance, under the same key that the
 * icon's trace event uses.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PhotoViewerSingletons {
    public static final ComposableLambda photoViewerLambda = ComposableLambdaKt.composableLambdaInstance(-2135906105, false, BackIconContent.instance);
}
