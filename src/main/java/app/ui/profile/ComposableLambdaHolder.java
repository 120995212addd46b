/*
 * Holds four ComposableLambda instances, built once when the class loads, that wrap the
 * BackIconLambda, QrCodeIconLambda, ProfileSpacerComposable and CancelButtonContent singletons.
 * Each instance has a fixed numeric key, and tracking is turned off.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1203213079, false, BackIconLambda.INSTANCE);

    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1277034528, false, QrCodeIconLambda.INSTANCE);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-775880030, false, ProfileSpacerComposable.INSTANCE);

    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-2093390973, false, CancelButtonContent.INSTANCE);

    /**
     * Only the first two instances have getters; the other two are reached through their public
     * fields.
     */
    public static ComposableLambda getLambda1() {
        return lambda1;
    }

    public static ComposableLambda getLambda2() {
        return lambda2;
    }
}
