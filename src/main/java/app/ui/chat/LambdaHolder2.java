/*
 * Builds two composable lambdas once, at class load. One wraps the OpenButtonContent singleton,
 * and the other wraps what AcceptButtonLabelKt.getAcceptButtonLabel returns.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class LambdaHolder2 {
    public static final ComposableLambda lambda1;
    public static final ComposableLambda lambda2;

    static {
        lambda1 = ComposableLambdaKt.composableLambdaInstance(-931094182, false, OpenButtonContent.INSTANCE);
        // The wrapped block comes from a getter called during static initialization.
        lambda2 = ComposableLambdaKt.composableLambdaInstance(1275732402, false, AcceptButtonLabelKt.getAcceptButtonLabel());
    }
}
