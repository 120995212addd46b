/*
 * Creates the Premium screen's composable blocks once, when the class is first loaded, and keeps
 * them in static fields for reuse. Each block is keyed with the same number the block passes to
 * traceEventStart.
 */
package app.ui.premium;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PremiumComposableHolder {
    public static final ComposableLambda screenLambda;
    public static final ComposableLambda titleLambda;
    public static final ComposableLambda descriptionLambda;
    public static final ComposableLambda backIconLambda;
    public static final ComposableLambda retryLambda;
    public static final ComposableLambda topupLambda;

    static {
        // Every block is built with its second argument set to false, and each wraps a shared
        // stateless INSTANCE.
        screenLambda = ComposableLambdaKt.composableLambdaInstance(671800, false, OkButtonContent.INSTANCE);
        titleLambda = ComposableLambdaKt.composableLambdaInstance(-1712138625, false, PremiumTitleComposable.INSTANCE);
        descriptionLambda = ComposableLambdaKt.composableLambdaInstance(769035968, false, PremiumDescriptionComposable.INSTANCE);
        backIconLambda = ComposableLambdaKt.composableLambdaInstance(2117081495, false, BackIconComposable.INSTANCE);
        retryLambda = ComposableLambdaKt.composableLambdaInstance(-921243247, false, RetryButtonContent.INSTANCE);
        topupLambda = ComposableLambdaKt.composableLambdaInstance(563776701, false, TopupComposable.INSTANCE);
    }

    /**
     * Only the top-up block has a static getter; the others are read directly from their public
     * fields.
     */
    public static ComposableLambda getTopupLambda() {
        return topupLambda;
    }
}
