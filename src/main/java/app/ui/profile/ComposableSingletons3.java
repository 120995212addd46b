/*
 * Holds five composable lambdas that are created once when the class initialises. Each wraps a
 * label or button content object under a fixed int key, and two static getters expose two of them
 * to callers.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons3 {
    /**
     * Returns the field lambdaB.
     */
    public static ComposableLambda getLambdaA() {
        return lambdaB;
    }

    public static ComposableLambda getLambdaB() {
        // Returns the field lambdaE.
        return lambdaE;
    }

    /**
     * The int is the key Compose uses to identify this lambda. false is passed as the tracked
     * argument of composableLambdaInstance.
     */
    public static final ComposableLambda lambdaA = ComposableLambdaKt.composableLambdaInstance(-162424639, false, CancelButtonContent2.INSTANCE);

    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(-1949582884, false, BlockUserLabelLambda.instance);

    public static final ComposableLambda lambdaC = ComposableLambdaKt.composableLambdaInstance(-259073990, false, DeleteButtonLambda.INSTANCE);

    public static final ComposableLambda lambdaD = ComposableLambdaKt.composableLambdaInstance(-2098629896, false, CancelButtonLabel.INSTANCE);

    public static final ComposableLambda lambdaE = ComposableLambdaKt.composableLambdaInstance(-1570784941, false, DeleteContactLabelLambda.instance);
}
