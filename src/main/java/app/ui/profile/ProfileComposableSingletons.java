/*
 * Holds four shared ComposableLambda instances, created once when the class loads, each wrapping
 * the INSTANCE of Account, DotIndicator, PhoneSettingsContent or StatusSettingsContent under its
 * own fixed key.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ProfileComposableSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(955846621, false, Account.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1547695297, false, DotIndicator.INSTANCE);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1745107658, false, PhoneSettingsContent.INSTANCE);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(1264196333, false, StatusSettingsContent.INSTANCE);

    /**
     * Only lambda2 has a getter, and the others are read through their public fields.
     */
    public static ComposableLambda getLambda2() {
        return lambda2;
    }
}
