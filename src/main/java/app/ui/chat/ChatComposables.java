package app.ui.chat;

public abstract class ChatComposables {
    /**
     * Built once at class load and shared; false marks it as untracked.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda composableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1237713093, false, LoadingIndicatorLambda.INSTANCE);
}
