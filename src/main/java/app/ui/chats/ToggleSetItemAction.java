/*
 * A no-argument action that toggles one integer in a Set held by a Compose MutableState. When
 * enabled is true it stores the set minus the value; otherwise it stores the set plus the value.
 * Both kind branches produce the same update, the second boxing the value explicitly. Each branch
 * writes a new set into the state rather than changing the old one.
 */
package app.ui.chats;

import androidx.compose.runtime.MutableState;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ToggleSetItemAction implements kotlin.jvm.functions.Function0 {
   public final boolean enabled;
   public final int value;
   public final MutableState state;
   public final int kind;

   public ToggleSetItemAction(boolean enabled, int value, MutableState state, int kind) {
      this.enabled = enabled;
      this.value = value;
      this.state = state;
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      int itemValue = this.value;
      boolean isEnabled = this.enabled;
      MutableState setState = this.state;
      if (kind == 0) {
         // adds the value to the set when enabled, removes it otherwise
         Set updated;
         if (isEnabled) {
            List comments = CommentFetcher.comments;
            // For the set {1, 2}, enabled with value 2 gives {1}, and disabled with value 3 gives
            // {1, 2, 3}. Removing an absent value or adding one already present leaves the
            // contents unchanged.
            updated = kotlin.collections.SetsKt.minus((Set) setState.getValue(), itemValue);

         } else {
            List comments = CommentFetcher.comments;
            updated = kotlin.collections.SetsKt.plus((Set) setState.getValue(), itemValue);
         }

         setState.setValue(updated);

      } else if (isEnabled) {
         setState.setValue(kotlin.collections.SetsKt.minus((Set) setState.getValue(), Integer.valueOf(itemValue)));
      } else {
         setState.setValue(kotlin.collections.SetsKt.plus((Set) setState.getValue(), Integer.valueOf(itemValue)));
      }

      return unit;
   }
}
