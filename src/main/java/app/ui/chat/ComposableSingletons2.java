/*
 * Creates two composable lambdas once, when the class loads. They wrap RecentLabelItem.INSTANCE
 * and AnimatedEmojiHeader.INSTANCE under fixed keys, and both are built with tracking turned off.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons2 {

    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(-449193261, false, RecentLabelItem.INSTANCE);

    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(587874058, false, AnimatedEmojiHeader.INSTANCE);
}
