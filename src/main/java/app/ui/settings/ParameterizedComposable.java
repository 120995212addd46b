/*
 * Restart callback that keeps one composable call's arguments and changed flags, and repeats the
 * call with each composer passed to invoke. Kind 0 draws a storage usage row; kind 1 draws a poll
 * finish button.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.chat.PollVotersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParameterizedComposable implements Function2 {
   public final int kind;
   public final long value;
   public final long timeoutMillis;
   /**
    * Holds the label string for kind 0 and the Function0 click action for kind 1; the casts in
    * invoke rely on kind matching what was stored.
    */
   public final Object action;
   public final int changed;

   public ParameterizedComposable(String label, long value, long timeoutMillis, int changed) {
      this.kind = 0;
      this.action = label;
      this.value = value;
      this.timeoutMillis = timeoutMillis;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      switch(this.kind) {
      case 0:
         Composer rowComposer = (Composer)composer;
         // Bit 0 is OR-ed in so the restarted call runs instead of skipping.
         DataStorageScreenKt.showStorageUsageRow((String)this.action, this.value, this.timeoutMillis, rowComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return Unit.INSTANCE;
      default:
         Composer buttonComposer = (Composer)composer;
         PollVotersKt.showFinishPollButton(this.value, this.timeoutMillis, (Function0)this.action, buttonComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return Unit.INSTANCE;
      }
   }

   public ParameterizedComposable(long value, long timeoutMillis, Function0 action, int changed) {
      this.kind = 1;
      this.value = value;
      this.timeoutMillis = timeoutMillis;
      this.action = action;
      this.changed = changed;
   }
}
