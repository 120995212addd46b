/*
 * Holds five composable lambdas, each built once when the class loads by wrapping a shared
 * singleton function object in a ComposableLambda under a fixed integer key. The key passed to
 * composableLambdaInstance is the number in each field's name, and each field passes false as the
 * second argument.
 */
package app.ui.chat;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas2 {
   public static final ComposableLambda lambda1989857504 = ComposableLambdaKt.composableLambdaInstance(1989857504, false, NoButtonLabel.INSTANCE);
   public static final ComposableLambda lambda_691485741 = ComposableLambdaKt.composableLambdaInstance(-691485741, false, SeriesChatButtonLabel.INSTANCE);
   public static final ComposableLambda lambda_1257797412 = ComposableLambdaKt.composableLambdaInstance(-1257797412, false, CancelButtonText.INSTANCE);
   public static final ComposableLambda lambda_2060148122 = ComposableLambdaKt.composableLambdaInstance(-2060148122, false, CloseButtonText.INSTANCE);
   public static final ComposableLambda lambda52_369066 = ComposableLambdaKt.composableLambdaInstance(52369066, false, ConfirmButtonLabel.INSTANCE);
}
