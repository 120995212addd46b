/*
 * A no-argument action that resets three Compose MutableState holders, with kind picking which
 * values are written. Some kinds write unconditionally. Kinds 2, 3, 5, 6, 7 and 9 clear the second
 * and third states only when a guard on the first state is false, and kind 10 guards on the second
 * state instead. The Boolean guards unbox the state's value, so a state holding null there throws
 * NullPointerException. Each call returns Unit.
 */
package app.ui.chats;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;

import app.ui.chat.ChatComposables;
import app.ui.chat.PhotoViewer;
import app.ui.stories.StoryEditorScreenKt;
import app.ui.stories.StoryViewerScreenKt;

public final class ResetStateAction2 implements kotlin.jvm.functions.Function0 {
   public final MutableState firstState;
   public final MutableState secondState;
   public final MutableState thirdState;
   public final int kind;

   public ResetStateAction2(MutableState first, MutableState second, MutableState third, int kind) {
      this.firstState = first;
      this.secondState = second;
      this.thirdState = third;
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      MutableState thirdState = this.thirdState;
      MutableState secondState = this.secondState;
      MutableState firstState = this.firstState;
      switch (kind) {
         case 0:
            firstState.setValue("");
            secondState.setValue(null);
            // The flag in the third state is raised through ChatsScreenKt.setFlag only after the
            // first two states have been cleared.
            ChatsScreenKt.setFlag(thirdState, true);
            break;
         case 1:
            firstState.setValue(false);
            secondState.setValue("");
            // Kind 1 stores Kotlin's shared EmptyList, so the third state ends up holding an empty
            // read-only list.
            thirdState.setValue(emptyList);
            break;
         case 2:
            // Unboxing the first state's value throws NullPointerException if it holds null, so
            // this kind needs a Boolean there.
            if (!((Boolean) firstState.getValue()).booleanValue()) {
               secondState.setValue(Boolean.FALSE);
               thirdState.setValue(Boolean.FALSE);
            }
            break;
         case 3:
            if (!(Boolean) firstState.getValue()) {
               secondState.setValue(Boolean.FALSE);
               thirdState.setValue("");
            }
            break;
         case 4:
            float size = StoryEditorScreenKt.defaultSize;
            firstState.setValue(true);
            secondState.setValue(null);
            thirdState.setValue(Boolean.FALSE);
            break;
         case 5:
            if (!StoryViewerScreenKt.isVisible(firstState)) {
               secondState.setValue(Boolean.FALSE);
               thirdState.setValue(Boolean.FALSE);
            }
            break;
         case 6:
            if (!StoryViewerScreenKt.isEnabled(firstState)) {
               secondState.setValue(Boolean.FALSE);
               thirdState.setValue(Boolean.FALSE);
            }
            break;
         case 7:
            if (!(Boolean) firstState.getValue()) {
               secondState.setValue(Boolean.FALSE);
               thirdState.setValue(Boolean.FALSE);
            }
            break;
         case 8:
            firstState.setValue(null);
            secondState.setValue("");
            thirdState.setValue("");
            break;
         case 9:
            if (!(Boolean) firstState.getValue()) {
               secondState.setValue(Boolean.FALSE);
               thirdState.setValue(emptyList);
            }
            break;
         case 10:
            firstState.setValue(null);
            // The first state is cleared unconditionally, but the second and third are touched
            // only while the second is true. A second call in a row therefore leaves the third
            // state's flag alone.
            if ((Boolean) secondState.getValue()) {
               secondState.setValue(false);
               ChatComposables.setFlag(thirdState, true);
            }
            break;
         case 11:
            firstState.setValue(null);
            secondState.setValue(false);
            // Kind 11 is kind 10 without the guard: it always resets the second state and sets the
            // flag.
            ChatComposables.setFlag(thirdState, true);
            break;
         default:
            // Every kind above 11, and any negative kind, lands here. It turns the first state's
            // flag off and gathers profile images for the string held in the second state. It then
            // stores those images with index 0 as a Pair in the third state.
            ChatComposables.setFlagValue(firstState, false);
            ArrayList list = PhotoViewer.collectProfileImages((String) secondState.getValue(), null);
            Integer v = 0;
            thirdState.setValue(new kotlin.Pair(list, v));
            break;
      }
      return unit;
   }
}
