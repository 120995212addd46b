/*
 * A two-argument Compose content function that forwards to one of eleven composables, with kind
 * picking the target. content, action and modifier are untyped fields that each case casts to the
 * type its target expects. Four constructors fill the same six fields in different parameter
 * orders, and two of them fix kind at 4 and 8. Only the first invoke argument, the Composer, is
 * used. mode and changed are passed through as integers, and cases 2, 4, 6 and 8 first run one of
 * them through RecomposeScopeImplKt.updateChangedFlags with bit 1 set.
 */
package app.ui.chats;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.api.ApiClient;
import app.api.TwintyChannelCommentReply;
import app.api.PremiumPlan;
import app.api.StoryHighlight;
import app.api.UserHit;
import app.ui.business.BusinessSettingsKt;
import app.ui.chat.ChannelCommentsScreenKt;
import app.ui.chat.ChatComposables;
import app.ui.chat.StickerUiKt;
import app.ui.gifts.GiftMarketplaceUi;
import app.ui.premium.TwinTopupScreenKt;
import app.ui.profile.MyProfileTabScreenKt;
import app.ui.settings.DataStorageScreenKt;

public final class ScreenContentLambda2 implements kotlin.jvm.functions.Function2 {
   public final Object content;
   public final int mode;
   /**
    * The field named modifier is not always a Modifier: case 1 casts it to Integer, case 2 to a
    * Function4, and cases 4 and 5 to functions.
    */
   public final Object modifier;
   public final Object action;
   public final int changed;
   public final int kind;

   /**
    * Takes values in content, mode, modifier, action order, with kind supplied by the caller.
    */
   public ScreenContentLambda2(Object content, int mode, Object modifier, kotlin.jvm.functions.Function0 action, int changed, int kind) {
      this.kind = kind;
      this.content = content;
      this.mode = mode;
      this.modifier = modifier;
      this.action = action;
      this.changed = changed;
   }

   /**
    * Fixes kind 4. The Function1 lands in content and the second Function0 in modifier, which is
    * exactly how case 4 reads them back.
    */
   public ScreenContentLambda2(int mode, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 content, kotlin.jvm.functions.Function0 modifier, int changed) {
      this.kind = 4;
      this.mode = mode;
      this.action = action;
      this.content = content;
      this.modifier = modifier;
      this.changed = changed;
   }

   /**
    * Takes the same fields as the first constructor, but with action before modifier and mode
    * after them. Callers must follow this order, or the casts fail only later, inside invoke.
    */
   public ScreenContentLambda2(Object content, Object action, Object modifier, int mode, int changed, int kind) {
      this.kind = kind;
      this.content = content;
      this.action = action;
      this.modifier = modifier;
      this.mode = mode;
      this.changed = changed;
   }

   /**
    * Fixes kind 8, for a String content paired with a real Modifier.
    */
   public ScreenContentLambda2(String content, Modifier modifier, kotlin.jvm.functions.Function0 action, int mode, int changed) {
      this.kind = 8;
      this.content = content;
      this.modifier = modifier;
      this.action = action;
      this.mode = mode;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object obj1, Object obj2) {
      switch (kind) {
         case 0: {
            Composer composer = (Composer)obj1;
            ChatsScreenKt.peopleSearchRow((UserHit) content, (kotlin.jvm.functions.Function0) action, (Modifier) modifier, composer, mode, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer)obj1;
            // Case 1 passes mode as a plain argument between content and the Integer held in
            // modifier, and passes changed as the only flag.
            GiftMarketplaceUi.showPremiumPlanCard((PremiumPlan) content, mode, (Integer) modifier, (kotlin.jvm.functions.Function0) action, composer, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer)obj1;
            // Here mode, not changed, gets the bit. The target receives the updated value followed
            // by changed unaltered; for example, mode 6 enters updateChangedFlags as 7.
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
            TwinTopupScreenKt.TwinTopupScreen((ApiClient) content, (kotlin.jvm.functions.Function0) action, (kotlin.jvm.functions.Function4) modifier, composer, updatedFlags, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 3: {
            Composer composer = (Composer)obj1;
            MyProfileTabScreenKt.showHighlightCard((StoryHighlight) content, (kotlin.jvm.functions.Function0) action, (kotlin.jvm.functions.Function0) modifier, composer, mode, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 4: {
            Composer composer = (Composer)obj1;
            // Case 4 ORs the bit into changed instead and passes mode as the target's first
            // ordinary argument, so the two int fields play different roles from case to case.
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            DataStorageScreenKt.DataStorageScreen(mode, (kotlin.jvm.functions.Function0) action, (kotlin.jvm.functions.Function1) content, (kotlin.jvm.functions.Function0) modifier, composer, updatedFlags);
            return kotlin.Unit.INSTANCE;
         }
         case 5: {
            Composer composer = (Composer)obj1;
            BusinessSettingsKt.renderTextArea((String) content, (String) action, (kotlin.jvm.functions.Function1) modifier, mode, composer, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 6: {
            Composer composer = (Composer)obj1;
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
            BusinessSettingsKt.BusinessChatLabelPickerSheet((List) content, mode, (kotlin.jvm.functions.Function1) modifier, (kotlin.jvm.functions.Function0) action, composer, updatedFlags);
            return kotlin.Unit.INSTANCE;
         }
         case 7: {
            Composer composer = (Composer)obj1;
            ChannelCommentsScreenKt.updateReplyQuoteChip((TwintyChannelCommentReply) content, (kotlin.jvm.functions.Function0) action, (Modifier) modifier, composer, mode, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 8: {
            Composer composer = (Composer)obj1;
            // Like case 2, this case sets the bit in mode and passes changed through unaltered.
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(mode | 1);
            ChatComposables.MessageGroupSenderName((String) content, (Modifier) modifier, (kotlin.jvm.functions.Function0) action, composer, updatedFlags, changed);
            return kotlin.Unit.INSTANCE;
         }
         case 9: {
            Composer composer = (Composer)obj1;
            StickerUiKt.showGifPickerPanel((ApiClient) content, (kotlin.jvm.functions.Function1) action, (Modifier) modifier, composer, mode, changed);
            return kotlin.Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)obj1;
            // Any kind outside 0 to 9 reaches this case, so content must then be a List and action
            // a Function1.
            StickerUiKt.showStickerGrid((List) content, (kotlin.jvm.functions.Function1) action, (Modifier) modifier, composer, mode, changed);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
