/*
 * Pushes several boolean inputs and a query into Compose mutable states as a one-shot coroutine
 * body that never suspends. Each check only raises a state, except when isBotOfKind returns true.
 * In that case the same run forces four states to fixed values, overriding the earlier checks, and
 * raises the done state only if no result is the user's own message.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.ui.components.AvatarBubbleKt;
import app.chat.ChatMessage;

import java.util.Iterator;

public final class UpdateStatesEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final boolean isVisible;
   public final String query;
   public final boolean isLoading;
   public final boolean hasError;
   public final boolean isEmpty;
   public final boolean isSelected;
   public final boolean isExpanded;
   public final String searchTerm;
   /**
    * Messages scanned only when isBotOfKind returns true, and only for the isMine flag.
    */
   public final SnapshotStateList results;
   public final MutableState loadingState;
   public final MutableState errorState;
   public final MutableState emptyState;
   public final MutableState selectedState;
   public final MutableState expandedState;
   /**
    * Set to true only at the end of the isBotOfKind branch, when no result is the user's own
    * message.
    */
   public final MutableState doneState;

   public UpdateStatesEffect(boolean isVisible, String query, boolean isLoading, boolean hasError, boolean isEmpty, boolean isSelected, boolean isExpanded, String searchTerm, SnapshotStateList results, MutableState loadingState, MutableState errorState, MutableState emptyState, MutableState selectedState, MutableState expandedState, MutableState doneState, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.isVisible = isVisible;
      this.query = query;
      this.isLoading = isLoading;
      this.hasError = hasError;
      this.isEmpty = isEmpty;
      this.isSelected = isSelected;
      this.isExpanded = isExpanded;
      this.searchTerm = searchTerm;
      this.results = results;
      this.loadingState = loadingState;
      this.errorState = errorState;
      this.emptyState = emptyState;
      this.selectedState = selectedState;
      this.expandedState = expandedState;
      this.doneState = doneState;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      return new UpdateStatesEffect(this.isVisible, this.query, this.isLoading, this.hasError, this.isEmpty, this.isSelected, this.isExpanded, this.searchTerm, this.results, this.loadingState, this.errorState, this.emptyState, this.selectedState, this.expandedState, this.doneState, completion);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      UpdateStatesEffect effect = (UpdateStatesEffect) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      kotlin.ResultKt.throwOnFailure(result);
      // The query is stored only when it is visible, not blank and not the text "null" in any
      // letter case, so "NULL" is skipped as well.
      if (this.isVisible && !kotlin.text.StringsKt.isBlank(this.query) && !this.query.equalsIgnoreCase("null")) {
         this.loadingState.setValue(this.query);
      }

      if (this.isLoading || this.hasError) {
         // Either flag raises the error state; neither flag being set leaves it at its previous
         // value.
         this.errorState.setValue(true);
      }

      if (!this.isLoading && this.isEmpty) {
         this.emptyState.setValue(true);
      }

      // Needs all three conditions: not loading, not selected and expanded.
      if (!this.isLoading && !this.isSelected && this.isExpanded) {
         this.selectedState.setValue(true);
      }

      // The kind argument is the fixed value 4, with the query and search term as the other
      // inputs.
      if (AvatarBubbleKt.isBotOfKind(4, this.query, this.searchTerm, null)) {
         this.expandedState.setValue(true);
         this.errorState.setValue(true);
         // These writes run after the checks above, so an empty or selected state raised earlier
         // in the same run ends up false.
         this.emptyState.setValue(false);
         this.selectedState.setValue(false);
         // Stop here if any of the results is the user's own message.
         if (!this.results.isEmpty()) {
            Iterator iterator = this.results.iterator();
            while (iterator.hasNext()) {
               if (((ChatMessage) iterator.next()).isMine) {
                  // For results of [other, mine], the run returns here, with the four state writes
                  // above already applied and the done state untouched.
                  return kotlin.Unit.INSTANCE;
               }
            }
         }

         // Reached with an empty result list too, because the scan only runs when there are
         // results.
         this.doneState.setValue(true);
      }

      return kotlin.Unit.INSTANCE;
   }
}
