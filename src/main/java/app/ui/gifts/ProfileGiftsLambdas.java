/*
 * Holds four ComposableLambda singletons built once at class load, each with a fixed key, tracking
 * off and a shared lambda object. Only the first two have static getters.
 */
package app.ui.gifts;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileGiftsLambdas {
    public static final ComposableLambda SectionHeaderLambda = ComposableLambdaKt.composableLambdaInstance(-355467902, false, GiftBackIconLambda.INSTANCE);
    public static final ComposableLambda BuyButtonLambda = ComposableLambdaKt.composableLambdaInstance(1799002335, false, RetryButtonContent.INSTANCE);
    public static final ComposableLambda EmptyStateLambda = ComposableLambdaKt.composableLambdaInstance(-1703022996, false, EmptyCategoryText.INSTANCE);
    public static final ComposableLambda ErrorLambda = ComposableLambdaKt.composableLambdaInstance(1343726178, false, GiftSeparatorDot.INSTANCE);

    /**
     * Returns the same instance on every call, because the field is assigned only once, at class
     * load.
     */
    public static ComposableLambda getSectionHeaderLambda() {
        return SectionHeaderLambda;
    }

    /**
     * Like the getter above, this always hands back the one shared instance.
     */
    public static ComposableLambda getBuyButtonLambda() {
        return BuyButtonLambda;
    }
}
