/*
 * Composable body for the top of the notifications screen: two switches, enable all and show
 * content in system notifications, separated by a divider. Each switch's checked value is read
 * from the settings in state. Each switch has its own remembered change handler built from state,
 * context, coroutine scope and client. Both handlers are rebuilt only on first composition or when
 * one of the last three changes by identity.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.chat.NotificationSettings;
import app.ui.chats.ChatsLambda;
import app.ui.components.AvatarBubbleKt;
import app.ui.profile.ProfileEventHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationsContent implements Function2 {
   public final Context context;
   public final CoroutineScope settingsStore;
   public final ApiClient repository;
   public final MutableState state;

   /**
    * Arguments arrive in a different order from the fields; callers pass scope, context, state,
    * then client.
    */
   public NotificationsContent(CoroutineScope settingsStore, Context context, MutableState state, ApiClient repository) {
      this.context = context;
      this.settingsStore = settingsStore;
      this.repository = repository;
      this.state = state;
   }

   @Composable
   @ComposableTarget(
      applier = "androidx.compose.ui.UiComposable"
   )
   public final void invoke(Composer composer, int changed) {
      // Low flag bits of 2 plus a skipping composer mean nothing changed, so the whole body is
      // skipped.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-936833566, changed, -1, "me.twin.app.ui.settings.NotificationsScreen.<anonymous>.<anonymous>.<anonymous> (NotificationsScreen.kt:125)");
         }

         MutableState settings = this.state;
         boolean checked = ((NotificationSettings)settings.getValue()).enabledAll;
         composer.startReplaceGroup(-220469454);
         // All three changedInstance calls run every time, combined without short circuit, because
         // each one stores the value it compares against on the next composition.
         boolean invalid = composer.changedInstance(this.context);
         invalid |= composer.changedInstance(this.settingsStore);
         boolean anyChanged = invalid | composer.changedInstance(this.repository);
         Object onCheckedChange = composer.rememberedValue();
         // Handler for the enable-all switch; an empty slot on first composition also creates it.
         if (anyChanged || onCheckedChange == Composer.Companion.getEmpty()) {
            onCheckedChange = new ProfileEventHandler(this.state, this.context, this.settingsStore, this.repository);
            composer.updateRememberedValue(onCheckedChange);
         }

         composer.endReplaceGroup();
         AvatarBubbleKt.SettingsSwitchRow("Включить все уведомления", (androidx.compose.ui.graphics.vector.ImageVector)null, (String)null, checked, (Function1)onCheckedChange, composer, 6, 6);
         NotificationsScreenKt.NotifDividerDefault(composer, 0);
         // The second switch reflects showPreview and gets its handler from a separate replace
         // group, so its slot does not collide with the first.
         checked = ((NotificationSettings)settings.getValue()).showPreview;
         composer.startReplaceGroup(-220457823);
         invalid = composer.changedInstance(this.context);
         invalid |= composer.changedInstance(this.settingsStore);
         anyChanged = invalid | composer.changedInstance(this.repository);
         onCheckedChange = composer.rememberedValue();
         if (anyChanged || onCheckedChange == Composer.Companion.getEmpty()) {
            onCheckedChange = new ChatsLambda(this.state, this.context, this.settingsStore, this.repository);
            composer.updateRememberedValue(onCheckedChange);
         }

         composer.endReplaceGroup();
         AvatarBubbleKt.SettingsSwitchRow("Показывать содержимое в системных уведомлениях", (androidx.compose.ui.graphics.vector.ImageVector)null, (String)null, checked, (Function1)onCheckedChange, composer, 6, 6);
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
