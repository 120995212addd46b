/*
 * Composes the sender name for a message group by calling MessageGroupSenderName with the stored
 * name and click action, using the standard Compose skip and trace checks.
 */
package app.ui.chat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class SenderNameComposable implements kotlin.jvm.functions.Function2 {
   public final String senderName;
   public final kotlin.jvm.functions.Function0 onClick;

   public SenderNameComposable(String senderName, kotlin.jvm.functions.Function0 onClick) {
      this.senderName = senderName;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      this.invoke((Composer) p1, ((Number) p2).intValue());
      return kotlin.Unit.INSTANCE;
   }

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void invoke(Composer composer, int changed) {
      // The body is skipped only when the low two bits of changed equal 2 and the composer allows
      // skipping; otherwise it recomposes.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1997247912, changed, -1, "example.app.ui.chat.MessageRow.<anonymous>.<anonymous> (ChatScreen.kt:7355)");
         }

         // Passes null for the modifier with a defaults mask of 2, so that parameter takes its
         // default value.
         ChatComposables.MessageGroupSenderName(this.senderName, null, this.onClick, composer, 0, 2);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

   }
}
