/*
 * Holds three shared ComposableLambda objects. Each is created once during class initialization by
 * wrapping a singleton Function2 instance with composableLambdaInstance, with false passed as its
 * tracked argument. Callers read these static fields instead of wrapping the lambdas again.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda notificationsBackIconLambda = ComposableLambdaKt.composableLambdaInstance(-1060630041, false, DevicesSpacerLambda.INSTANCE);
    public static final ComposableLambda settingsLambda2 = ComposableLambdaKt.composableLambdaInstance(2003506655, false, DevicesLoadingLambda.INSTANCE);
    public static final ComposableLambda settingsLambda3 = ComposableLambdaKt.composableLambdaInstance(-740040579, false, DevicesDividerLambda.INSTANCE);
}
