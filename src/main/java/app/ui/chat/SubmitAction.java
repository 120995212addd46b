/*
 * Submits the chat input when the send action fires, guarded by a boolean state so that a second
 * press is ignored while one submit is in flight. It trims the text, decides between an attachment
 * send and a text send, and fires the matching callbacks. It also clears the field, the draft and
 * the focus, restores the draft after a file send, and launches a coroutine with the guard state.
 */
package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

import app.chat.ChatDraftStore;
import app.chat.ChatMessage;

import java.util.List;

public final class SubmitAction implements kotlin.jvm.functions.Function0 {
   public final boolean isEnabled;
   public final List selectedItems;
   public final boolean isSendingFile;
   public final ChatMessage replyTo;
   public final kotlin.jvm.functions.Function2 onSend;
   public final Context context;
   public final String routeKey;
   public final kotlin.jvm.functions.Function4 onSendWithImages;
   public final kotlin.jvm.functions.Function1 onCancel;
   public final kotlin.jvm.functions.Function2 onTextSent;
   public final kotlinx.coroutines.CoroutineScope scope;
   public final MutableState inputState;
   public final MutableState textState;
   public final FocusRequester focusRequester;
   public final SoftwareKeyboardController keyboardController;
   public final MutableState isSending;
   public final MutableState isFocused;

   public SubmitAction(boolean isEnabled, List selectedItems, boolean isSendingFile, ChatMessage replyTo, kotlin.jvm.functions.Function2 onSend, Context context, String routeKey, kotlin.jvm.functions.Function4 onSendWithImages, kotlin.jvm.functions.Function1 onCancel, kotlin.jvm.functions.Function2 onTextSent, kotlinx.coroutines.CoroutineScope scope, MutableState inputState, MutableState textState, FocusRequester focusRequester, SoftwareKeyboardController keyboardController, MutableState isSending, MutableState isFocused) {
      this.isEnabled = isEnabled;
      this.selectedItems = selectedItems;
      this.isSendingFile = isSendingFile;
      this.replyTo = replyTo;
      this.onSend = onSend;
      this.context = context;
      this.routeKey = routeKey;
      this.onSendWithImages = onSendWithImages;
      this.onCancel = onCancel;
      this.onTextSent = onTextSent;
      this.scope = scope;
      this.inputState = inputState;
      this.textState = textState;
      this.focusRequester = focusRequester;
      this.keyboardController = keyboardController;
      this.isSending = isSending;
      this.isFocused = isFocused;
   }

   @Override
   public final Object invoke() {
      // While the guard state is true the whole action does nothing and returns Unit.
      if (!(Boolean) this.inputState.getValue()) {
         String txt = kotlin.text.StringsKt.trim(((TextFieldValue) this.textState.getValue()).getText()).toString();
         // Selected items count as attachments only when isEnabled is true.
         boolean hasAttachments = this.isEnabled && !this.selectedItems.isEmpty();
         // Text made of only spaces trims to empty, so with no file and no attachments nothing is
         // sent.
         if (txt.length() != 0 || this.isSendingFile || hasAttachments) {
            // The guard is set before any callback runs, and nothing in this action sets it back
            // to false.
            this.inputState.setValue(true);
            ChatMessage reply = this.replyTo;
            String replyId;
            Integer replyToId;
            if (reply != null && (replyId = reply.id) != null) {
               // A non-numeric reply id gives null, and the message then goes out without a reply
               // target.
               replyToId = kotlin.text.StringsKt.toIntOrNull(replyId);
            } else {
               replyToId = null;
            }

            this.onSend.invoke(false, "text");
            // Empties the field before the send callbacks run, so they receive only the trimmed
            // copy in txt.
            this.textState.setValue(new TextFieldValue("", 0L, null, 6, null));
            if (!this.isSendingFile) {
               // A file send leaves the stored draft in place so that it can be restored below.
               ChatDraftStore.INSTANCE.clearDraft(this.context, this.routeKey);
            }

            ChatComposables.clearInputFocus(this.focusRequester, this.keyboardController, this.isSending, this.isFocused, false);
            // A file send always takes the text path, even when attachments are selected.
            if (hasAttachments && !this.isSendingFile) {
               this.onSendWithImages.invoke(this.selectedItems, txt, replyToId, false);
               // Passing an empty list clears the attachment selection after the images are handed
               // off.
               this.onCancel.invoke(kotlin.collections.EmptyList.INSTANCE);
            } else {
               this.onTextSent.invoke(txt, replyToId);
            }

            // A file send keeps the stored draft in the input field.
            if (this.isSendingFile) {
               String draft = ChatDraftStore.INSTANCE.getDraft(this.context, this.routeKey);
               if (draft.length() > 0) {
                  // The cursor goes to the end of the restored text: a draft of "hi" gives a
                  // collapsed selection at index 2.
                  this.textState.setValue(new TextFieldValue(draft, TextRangeKt.TextRange(draft.length()), null, 4, null));
               }
            }

            ClearFlagAfterDelay clearFlag = new ClearFlagAfterDelay(this.inputState, null);
            // The coroutine receives the guard state and is launched on the given scope, so it
            // runs after this call returns.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, clearFlag);
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
