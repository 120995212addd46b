/*
 * Saves a page of channel comments to a cache as a one-shot coroutine body that runs to completion
 * without suspending. It filters the live comment list, reads the expanded flag from the selected
 * state, and stores both with the total count under the page and page-size key.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.api.TwintyChannelComment;
import app.chat.CachedChannelComments;
import app.chat.ChannelCommentCache;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every captured value is final and is handed unchanged to each new instance built by create.
 */
public final class FilterItemsSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public final ChannelCommentCache source;
   public final int page;
   public final int pageSize;
   public final SnapshotStateList items;
   public final int count;
   public final MutableState selected;

   public FilterItemsSuspend(ChannelCommentCache source, int page, int pageSize, SnapshotStateList items, int count, MutableState selected, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.source = source;
      this.page = page;
      this.pageSize = pageSize;
      this.items = items;
      this.count = count;
      this.selected = selected;
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
      // Each run gets a fresh copy bound to the new completion, so this instance can be reused.
      return new FilterItemsSuspend(this.source, this.page, this.pageSize, this.items, this.count, this.selected, completion);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The body runs synchronously here; its return value is discarded and Unit is returned
      // instead.
      FilterItemsSuspend effect = (FilterItemsSuspend) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      effect.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows at once if the coroutine was resumed with a failure.
      kotlin.ResultKt.throwOnFailure(result);
      // Keep only comments that already have a server id.
      ArrayList realComments = new ArrayList<>();
      Iterator iterator = this.items.iterator();
      while (iterator.hasNext()) {
         Object element = iterator.next();
         // A comment id of zero or less is dropped, so a comment with id 0 is not cached.
         if (((TwintyChannelComment) element).commentId > 0) {
            realComments.add(element);
         }
      }

      boolean expanded = ChannelCommentsScreenKt.readExpanded(this.selected);
      CachedChannelComments cached = new CachedChannelComments(this.count, realComments, expanded);
      // Replaces whatever the source holds for this page and page size with the filtered snapshot.
      this.source.save(this.page, this.pageSize, cached);
      return kotlin.Unit.INSTANCE;
   }
}
