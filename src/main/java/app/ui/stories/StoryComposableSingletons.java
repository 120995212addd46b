/*
 * Holds one shared composable wrapper around CloseIconLambda, keyed by the same number that lambda
 * passes to traceEventStart.
 */
package app.ui.stories;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class StoryComposableSingletons {
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(794228300, false, CloseIconLambda.INSTANCE);
}
