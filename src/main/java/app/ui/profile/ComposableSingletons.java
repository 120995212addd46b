/*
 * Holds six composable lambdas built once when the class is initialised, each wrapping a singleton
 * content instance under its own fixed group key, so callers reuse the same objects instead of
 * allocating new ones on every composition.
 */
package app.ui.profile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

    /**
     * The false argument creates the lambda untracked; each key must stay unique among these
     * instances.
     */
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-1760335786, false, ChevronIconComposable.instance);

    public static final ComposableLambda bodyLambda= ComposableLambdaKt.composableLambdaInstance(-901847039, false, BackgroundBoxLambda.instance);

    public static final ComposableLambda footerLambda= ComposableLambdaKt.composableLambdaInstance(809431328, false, FooterBadgePreview.instance);

    public static final ComposableLambda sheetLambda = ComposableLambdaKt.composableLambdaInstance(-1774257601, false, SheetBadgePreview.instance);

    public static final ComposableLambda dialogLambda =  ComposableLambdaKt.composableLambdaInstance(-2127908473, false, RejectButtonLabel.instance);

    public static final ComposableLambda emptyLambda = ComposableLambdaKt.composableLambdaInstance(-1761693328, false, AcceptButtonContent.INSTANCE);

    /**
     * Returns the header lambda, the same instance on every call.
     */
    public static ComposableLambda getSharedComposableLambda() {
        return headerLambda;
    }
}
