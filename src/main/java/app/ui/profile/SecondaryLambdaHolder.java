/*
 * Holds one ComposableLambda, built at class initialization around CancelButtonLabel2.INSTANCE and
 * shared by every caller that reads it.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SecondaryLambdaHolder {
    public static final ComposableLambda secondaryLambda = ComposableLambdaKt.composableLambdaInstance(1124363479, false, CancelButtonLabel2.INSTANCE);
}
