/*
 * Two composable screens share this Function2, and kind picks between them. Kinds 0 and 1 draw
 * ChannelPostButtonsEditorSheet with a List and two Integers in the arg slots. Any other kind
 * draws StoryEditorScreen with two Strings and a Uri. The arg fields are typed loosely and cast
 * back on invoke, so the constructor used must match the branch that kind selects.
 */
package app.ui.chat;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;
import app.ui.stories.StoryEditorScreenKt;

import java.util.List;

public final class ChannelEditorSheetWrapper implements kotlin.jvm.functions.Function2 {
   public final int kind;
   public final ApiClient repository;
   public final kotlin.jvm.functions.Function0 onAction;
   public final kotlin.jvm.functions.Function1 onPick;
   /**
    * Holds either (List, Integer, Integer) or (String, String, Uri), depending on the constructor.
    * A mismatch with kind throws ClassCastException when invoked.
    */
   public final Object arg1;
   public final Object arg2;
   public final Comparable arg3;
   public final boolean flag;
   public final int changedFlags;
   public final int flags;

   /**
    * Fixes kind at 2, which falls past both cases to the StoryEditorScreen call, so this
    * constructor always yields the story editor.
    */
   public ChannelEditorSheetWrapper(ApiClient repository, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function1 onPick, String arg1, String arg2, Uri arg3, boolean flag, int changedFlags, int flags) {
      this.kind = 2;
      this.repository = repository;
      this.onAction = onAction;
      this.onPick = onPick;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.flag = flag;
      this.changedFlags = changedFlags;
      this.flags = flags;
   }

   /**
    * Takes kind from the caller, so only 0 or 1 reaches the channel post sheet. Any other value
    * would cast the List and Integers as Strings and a Uri and throw.
    */
   public ChannelEditorSheetWrapper(boolean flag, List arg1, Integer arg2, Integer arg3, ApiClient repository, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function1 onPick, int changedFlags, int flags, int kind) {
      this.kind = kind;
      this.flag = flag;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.repository = repository;
      this.onAction = onAction;
      this.onPick = onPick;
      this.changedFlags = changedFlags;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
       switch (this.kind) {
           case 0 -> {
               Composer $composer = (Composer) p1;
               ((Integer) p2).intValue();
               // ORs in the lowest bit before passing the value to updateChangedFlags. For
               // example, a stored 6 becomes 7 first.
               int tmp = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
               ChannelPostEditorSheets.ChannelPostButtonsEditorSheet(this.flag, (List) this.arg1, (Integer) this.arg2, (Integer) this.arg3, this.repository, this.onAction, this.onPick, $composer, tmp, this.flags);
               return kotlin.Unit.INSTANCE;
           }
           case 1 -> {
               Composer $composer = (Composer) p1;
               ((Integer) p2).intValue();
               int tmp = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
               ChannelPostEditorSheets.ChannelPostButtonsEditorSheet(this.flag, (List) this.arg1, (Integer) this.arg2, (Integer) this.arg3, this.repository, this.onAction, this.onPick, $composer, tmp, this.flags);
               return kotlin.Unit.INSTANCE;
           }
       }
       // Reached for every kind other than 0 and 1, including negative values.
       Composer $composer = (Composer) p1;
       ((Integer) p2).intValue();
       int tmp = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
       StoryEditorScreenKt.StoryEditorScreen(this.repository, this.onAction, this.onPick, (String) this.arg1, (String) this.arg2, (Uri) this.arg3, this.flag, $composer, tmp, this.flags);
       return kotlin.Unit.INSTANCE;
   }
}
