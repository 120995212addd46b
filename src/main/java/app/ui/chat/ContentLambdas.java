/*
 * Holds six composable lambdas, each built once at class load around a singleton content lambda
 * under its own fixed key. Every composition reuses the same instances.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Declared abstract and reached only through its static fields.
 */
public abstract class ContentLambdas {
    public static final ComposableLambda deleteIcon;
    public static final ComposableLambda contentSlot2;
    public static final ComposableLambda contentSlot3;
    public static final ComposableLambda contentSlot4;
    public static final ComposableLambda contentSlot5;
    public static final ComposableLambda contentSlot6;

    static {
        // The false argument is the tracked flag of composableLambdaInstance, so these wrappers
        // are not tracked for recomposition.
        deleteIcon = ComposableLambdaKt.composableLambdaInstance(694287833, false, DeleteIconComposable.INSTANCE);
        contentSlot2 = ComposableLambdaKt.composableLambdaInstance(-750365710, false, ContentSlot2.INSTANCE);
        contentSlot3 = ComposableLambdaKt.composableLambdaInstance(-1737701270, false, ContentSlot3.INSTANCE);
        contentSlot4 = ComposableLambdaKt.composableLambdaInstance(-2142989047, false, ContentSlot4.INSTANCE);
        contentSlot5 = ComposableLambdaKt.composableLambdaInstance(-861575341, false, ContentSlot5.INSTANCE);
        contentSlot6 = ComposableLambdaKt.composableLambdaInstance(498894898, false, ContentSlot6.INSTANCE);
    }
}
