/*
 * Holds one shared composable lambda, blockedUsersHint, which wraps BlockedUsersHintLambda with
 * tracking turned off.
 */
package app.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {
    public static final ComposableLambda blockedUsersHint = ComposableLambdaKt.composableLambdaInstance(1383776364, false, BlockedUsersHintLambda.INSTANCE);
}
