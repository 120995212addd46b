/*
 * Restart callback for a composable call: it stores one call's arguments and changed flags, and
 * each invoke repeats that call with the composer it is given. Which of two composables is called
 * depends on kind, which is fixed by the constructor used.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.stories.StoryEditorScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeferredComposable implements Function2 {
   public final int kind;
   public final String text;
   public final long value;
   public final boolean enabled;
   public final Function0 onClick;
   public final int changed;

   /**
    * The (text, enabled, value) parameter order selects kind 1, the storyMarkToggle call; the
    * other constructor's (text, value, enabled) order selects kind 0.
    */
   public DeferredComposable(String text, boolean enabled, long value, Function0 onClick, int changed) {
      this.kind = 1;
      this.text = text;
      this.enabled = enabled;
      this.value = value;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      switch(this.kind) {
      case 0:
         Composer clearComposer = (Composer)composer;
         // Setting bit 0 of the stored flags forces the restarted call to run; the changedFlags
         // argument is not used by either branch.
         DataStorageScreenKt.showClearSheetAction(this.text, this.value, this.enabled, this.onClick, clearComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return Unit.INSTANCE;
      default:
         Composer toggleComposer = (Composer)composer;
         StoryEditorScreenKt.storyMarkToggle(this.text, this.value, this.enabled, this.onClick, toggleComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
         return Unit.INSTANCE;
      }
   }

   public DeferredComposable(String text, long value, boolean enabled, Function0 onClick, int changed) {
      this.kind = 0;
      this.text = text;
      this.value = value;
      this.enabled = enabled;
      this.onClick = onClick;
      this.changed = changed;
   }
}
