/*
 * Holds three shared ComposableLambda instances, built once at class load from singleton bodies,
 * each under its own fixed key and with tracking off.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda lambdaFirst = ComposableLambdaKt.composableLambdaInstance(1544309213, false, BackButtonComposable.instance);
    public static final ComposableLambda lambdaSecond = ComposableLambdaKt.composableLambdaInstance(-985493001, false, DiscussionStartLabel.INSTANCE);
    public static final ComposableLambda lambdaThird = ComposableLambdaKt.composableLambdaInstance(-371876069, false, ChannelCommentsLoadingItem.instance);

    /**
     * Only lambdaFirst has a getter; the other two instances are read through their public static
     * fields.
     */
    public static ComposableLambda getLambdaFirst() {
        return lambdaFirst;
    }
}
