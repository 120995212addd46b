/*
 * Forwards one stored set of arguments to ChatAlbum.showAlbumTimePill as a (Composer, Int)
 * function. The Int argument is ignored, and the stored changed and defaults values are passed
 * through exactly as recorded, without the extra flag bit that the other wrappers here add.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class TextFieldWrapper implements kotlin.jvm.functions.Function2 {
   public final String text;
   public final boolean enabled;
   public final boolean readOnly;
   public final boolean singleLine;
   public final boolean isPassword;
   public final int maxLines;
   public final kotlin.jvm.functions.Function0 onClick;
   public final Modifier modifier;
   public final int changed;
   public final int defaults;

   public TextFieldWrapper(String text, boolean enabled, boolean readOnly, boolean singleLine, boolean isPassword, int maxLines, kotlin.jvm.functions.Function0 onClick, Modifier modifier, int changed, int defaults) {
      this.text = text;
      this.enabled = enabled;
      this.readOnly = readOnly;
      this.singleLine = singleLine;
      this.isPassword = isPassword;
      this.maxLines = maxLines;
      this.onClick = onClick;
      this.modifier = modifier;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer) p1;
      // Unlike the other wrappers here, changed is passed on raw, with no updateChangedFlags step.
      ChatAlbum.showAlbumTimePill(this.text, this.enabled, this.readOnly, this.singleLine, this.isPassword, this.maxLines, this.onClick, this.modifier, composer, this.changed, this.defaults);
      return kotlin.Unit.INSTANCE;
   }
}
