/*
 * Holds seven composable lambdas, each built once in the static initializer from a singleton
 * lambda instance under its own fixed key. The false argument marks each one as not tracked. They
 * serve as shared constants that other composables pass as content slots, as the top-up button
 * does with screenBody.
 */
package app.ui.premium;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class PremiumComposables2 {
    public static final ComposableLambda screenBody;
    public static final ComposableLambda screenCard;
    public static final ComposableLambda screenDialog;
    public static final ComposableLambda screenFooter;
    public static final ComposableLambda screenIcon;
    public static final ComposableLambda screenPanel;
    public static final ComposableLambda screenTitle;

    static {
        screenBody = ComposableLambdaKt.composableLambdaInstance(306184735, false, ScreenBodyLambda.instance);
        screenTitle = ComposableLambdaKt.composableLambdaInstance(-1376534024, false, ScreenTitleLambda.instance);
        screenIcon = ComposableLambdaKt.composableLambdaInstance(-37770601, false, ScreenIconLambda.instance);
        screenFooter = ComposableLambdaKt.composableLambdaInstance(208860128, false, ScreenFooterLambda.instance);
        screenDialog = ComposableLambdaKt.composableLambdaInstance(982234889, false, ScreenDialogLambda.instance);
        screenCard = ComposableLambdaKt.composableLambdaInstance(810913952, false, ScreenCardLambda.instance);
        screenPanel = ComposableLambdaKt.composableLambdaInstance(-1812954021, false, ScreenPanelLambda.instance);
    }
}
