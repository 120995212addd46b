/*
 * Composable body for one notification category's screen: a single switch whose subtitle depends
 * on the category. The switch is checked only when both the enabled flag and the global enable-all
 * setting are on. Toggling goes to a remembered handler built from the category, state, context,
 * scope and client, and that handler is recreated when any of its keys changes.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.chat.NotificationCategory;
import app.chat.NotificationSettings;
import app.ui.components.AvatarBubbleKt;
import app.ui.premium.TopUpStateHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationCategoryContent implements Function2 {
   public final NotificationCategory category;
   public final boolean enabled;
   public final Context context;
   public final CoroutineScope settingsStore;
   public final ApiClient repository;
   public final MutableState state;

   public NotificationCategoryContent(NotificationCategory category, boolean enabled, Context context, CoroutineScope settingsStore, ApiClient repository, MutableState state) {
      this.category = category;
      this.enabled = enabled;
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
      String subtitle;
      // Skipped only when the caller's low flag bits are 2 and the composer is skipping.
      if ((changed & 3) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1699449707, changed, -1, "me.twin.app.ui.settings.NotificationCategoryScreen.<anonymous>.<anonymous>.<anonymous> (NotificationsScreen.kt:326)");
         }

         // Ordinals 0 to 2 map to the three subtitles; any other ordinal throws
         // NoWhenBranchMatchedException.
         switch(this.category.ordinal()) {
         case 0:
            subtitle = "Личные сообщения";
            break;
         case 1:
            subtitle = "Сообщения в группах";
            break;
         case 2:
            subtitle = "Сервисные и остальные";
            break;
         default:
            throw new kotlin.NoWhenBranchMatchedException();
         }

         boolean checked;
         // For example, enabled true with enabledAll false gives an unchecked switch; only both
         // true check it.
         if (this.enabled && ((NotificationSettings)this.state.getValue()).enabledAll) {
            checked = true;
         } else {
            checked = false;
         }

         composer.startReplaceGroup(247945255);
         // The category is compared by equality and the other keys by instance identity; the
         // results are combined with |= rather than ||, so every changed call runs and records its
         // current value each time.
         boolean invalid = composer.changed(this.category);
         boolean contextChanged = composer.changedInstance(this.context);
         invalid |= contextChanged;
         invalid |= composer.changedInstance(this.settingsStore);
         invalid |= composer.changedInstance(this.repository);
         Object onCheckedChange = composer.rememberedValue();
         // An empty slot means first composition, so a handler is built then as well.
         if (invalid || onCheckedChange == Composer.Companion.getEmpty()) {
            onCheckedChange = new TopUpStateHandler(this.category, this.state, this.context, this.settingsStore, this.repository);
            composer.updateRememberedValue(onCheckedChange);
         }

         composer.endReplaceGroup();
         AvatarBubbleKt.SettingsSwitchRow("Уведомления", (androidx.compose.ui.graphics.vector.ImageVector)null, subtitle, checked, (Function1)onCheckedChange, composer, 6, 2);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
   }

   /**
    * Untyped entry point: unboxes the flags, makes the typed call and returns Unit.
    */
   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }
}
