/*
 * Creates four ComposableLambda singletons once, at class load, each with a fixed key, tracking
 * off and a shared lambda object. Button contents pass them as TextButton content.
 */
package app.ui.gifts;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class GiftsButtonLambdas {
    /**
     * GiftsBuyButtonContent uses this instance as its button content.
     */
    public static final ComposableLambda ButtonIconLambda = ComposableLambdaKt.composableLambdaInstance(2093084020, false, SellButtonLambda.INSTANCE);
    /**
     * GiftsShowMoreButtonContent uses this instance as its button content.
     */
    public static final ComposableLambda ButtonTextLambda = ComposableLambdaKt.composableLambdaInstance(-399747406, false, CancelButtonLambda.INSTANCE);
    public static final ComposableLambda LoadingLambda = ComposableLambdaKt.composableLambdaInstance(-1769160371, false, LoadingSpinnerLambda.INSTANCE);
    public static final ComposableLambda DisabledLambda = ComposableLambdaKt.composableLambdaInstance(-2086246248, false, BackgroundBoxLambda.INSTANCE);
}
