/*
 * Composable body that draws three settings rows for notification categories (private chats,
 * groups and other), with a divider between each pair. Each row's trailing label comes from the
 * current notification settings held in state. Each row's click action is a remembered object
 * wrapping the shared onClick callback with a code of its own. Reading state during composition
 * ties this body to it, so a change to the settings recomposes the rows.
 */
package app.ui.settings;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.chat.NotificationCategory;
import app.chat.NotificationSettings;
import app.ui.chats.CallbackDispatchAction;
import app.ui.components.AvatarBubbleKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NotificationCategoriesContent implements Function2 {
   public final Function1 onClick;
   public final MutableState state;

   public NotificationCategoriesContent(Function1 onClick, MutableState state) {
      this.onClick = onClick;
      this.state = state;
   }

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void invoke(Composer composer, int changed) {
      // Low two bits equal to 2 mean the caller permits skipping; only then, and only if the
      // composer is skipping, does the body jump to its group end.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         // Tracing start and end are gated on the same check, so they stay paired.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1624877045, changed, -1, "me.twin.app.ui.settings.NotificationsScreen.<anonymous>.<anonymous>.<anonymous> (NotificationsScreen.kt:145)");
         }

         State settings = this.state;
         String label = ((NotificationSettings)settings.getValue()).stateLabel(NotificationCategory.Private);
         // Each row's remembered action sits in its own replace group, so the three
         // rememberedValue slots stay separate and keep their order.
         composer.startReplaceGroup(-220445293);
         Function1 callback = this.onClick;
         boolean callbackChanged = composer.changed(callback);
         Object action = composer.rememberedValue();
         // The action is rebuilt when the callback changed since the last composition, or when the
         // slot is empty on first composition; otherwise the stored instance is reused.
         if (callbackChanged || action == Composer.Companion.getEmpty()) {
            action = new CallbackDispatchAction(callback, 10);
            composer.updateRememberedValue(action);
         }

         composer.endReplaceGroup();
         AvatarBubbleKt.SettingsRow_YVnJamc("Личные чаты", null, null, (String)null, label, false, null, null, false, (Function0)action, composer, 6, 494);
         NotificationsScreenKt.NotifDividerDefault(composer, 0);
         label = ((NotificationSettings)settings.getValue()).stateLabel(NotificationCategory.Groups);
         composer.startReplaceGroup(-220436526);
         callbackChanged = composer.changed(callback);
         action = composer.rememberedValue();
         if (callbackChanged || action == Composer.Companion.getEmpty()) {
            action = new CallbackDispatchAction(callback, 11);
            composer.updateRememberedValue(action);
         }

         composer.endReplaceGroup();
         AvatarBubbleKt.SettingsRow_YVnJamc("Группы", null, null, (String)null, label, false, null, null, false, (Function0)action, composer, 6, 494);
         NotificationsScreenKt.NotifDividerDefault(composer, 0);
         label = ((NotificationSettings)settings.getValue()).stateLabel(NotificationCategory.Other);
         composer.startReplaceGroup(-220427439);
         callbackChanged = composer.changed(callback);
         action = composer.rememberedValue();
         if (callbackChanged || action == Composer.Companion.getEmpty()) {
            action = new CallbackDispatchAction(callback, 12);
            composer.updateRememberedValue(action);
         }

         composer.endReplaceGroup();
         AvatarBubbleKt.SettingsRow_YVnJamc("Прочие уведомления", null, null, (String)null, label, false, null, null, false, (Function0)action, composer, 6, 494);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
