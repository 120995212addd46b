/*
 * Holds two composable lambdas built once in the static initializer, wrapping the singleton
 * PageHeaderContent and LoadBalanceJob instances. Each int is a fixed key, and false marks both
 * lambdas as untracked.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda pageFooterLambda;
    public static final ComposableLambda pageHeaderLambda;

    static {
        pageHeaderLambda = ComposableLambdaKt.composableLambdaInstance(-1683413623, false, PageHeaderContent.INSTANCE);
        pageFooterLambda = ComposableLambdaKt.composableLambdaInstance(1558155584, false, LoadBalanceJob.INSTANCE);
    }
}
