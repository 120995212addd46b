/*
 * Holds seven shared composable lambdas. Each is built once, when the class loads, by wrapping a
 * singleton body with ComposableLambdaKt.composableLambdaInstance. The integer passed with each
 * lambda is its key, and false means the lambda is not tracked. Callers reuse these same instances
 * on every composition instead of creating a new lambda each time.
 */
package app.ui.chats;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

    public static final ComposableLambda contentLambda0 =
            ComposableLambdaKt.composableLambdaInstance(-2074964447, false, SearchLabelItem.INSTANCE);

    public static final ComposableLambda contentLambda1 =
            ComposableLambdaKt.composableLambdaInstance(-1060701572, false, LoadingIndicatorItem.INSTANCE);

    public static final ComposableLambda contentLambda2 =
            ComposableLambdaKt.composableLambdaInstance(-242262747, false, EmptyChatsLambda.INSTANCE);

    public static final ComposableLambda contentLambda3 =
            ComposableLambdaKt.composableLambdaInstance(787065376, false, PublicChannelsLambda.INSTANCE);

    public static final ComposableLambda contentLambda4 =
            ComposableLambdaKt.composableLambdaInstance(1346067955, false, ListHeaderComposable.INSTANCE);

    public static final ComposableLambda contentLambda5 =
            ComposableLambdaKt.composableLambdaInstance(-523309918, false, ProgressItemContent.INSTANCE);

    public static final ComposableLambda contentLambda6 =
            ComposableLambdaKt.composableLambdaInstance(-52397470, false, GroupTypeLabel.INSTANCE);
}
