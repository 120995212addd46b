/*
 * Holds two shared ComposableLambda instances, built once when the class loads, that wrap
 * EmptyChannelsPlaceholder.INSTANCE and SpacerItemComposable.INSTANCE under fixed keys.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class GroupInfoComposableSingletons {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1915459149, false, EmptyChannelsPlaceholder.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(901499991, false, SpacerItemComposable.INSTANCE);
}
