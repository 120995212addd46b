/*
 * Shared ComposableLambda instances for parts of the contacts list. Each is created once when the
 * class loads and is then reused in every composition.
 */
package app.ui.contacts;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    /**
     * Each instance gets a fixed integer key, is created untracked, and wraps the singleton whose
     * content it draws.
     */
    public static final ComposableLambda lambdaHeader = ComposableLambdaKt.composableLambdaInstance(484530890, false, GlobalSearchLabel.INSTANCE);
    public static final ComposableLambda lambdaFooter = ComposableLambdaKt.composableLambdaInstance(30646543, false, LoadingIndicatorItem.INSTANCE);
    public static final ComposableLambda lambdaContent = ComposableLambdaKt.composableLambdaInstance(-1858792634, false, EmptyContactsText.INSTANCE);
    public static final ComposableLambda lambdaDialog = ComposableLambdaKt.composableLambdaInstance(1546743219, false, OnAppLabel.INSTANCE);
    public static final ComposableLambda lambdaPreview = ComposableLambdaKt.composableLambdaInstance(717094226, false, InviteToAppLabel.INSTANCE);
}
