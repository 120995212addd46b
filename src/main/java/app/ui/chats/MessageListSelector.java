/*
 * A one-argument function over a fixed list whose behaviour is picked by kind. Kind 0 counts chat
 * previews that carry the given label id and have unread messages. Kind 1 returns the key of the
 * item at a position counted from the end of the list. Any other kind maps that same end-relative
 * item to a short string naming its layout type. The argument is cast to Integer, so any other
 * type throws ClassCastException.
 */
package app.ui.chats;

import java.util.Collection;
import java.util.List;

import app.chat.ChatMessage;
import app.chat.ChatPreview;
import app.ui.chat.Album;
import app.ui.chat.DateSeparatorItem;
import app.ui.chat.KeyProvider;
import app.ui.chat.SingleMessageItem;

public final class MessageListSelector implements kotlin.jvm.functions.Function1 {
   public final List items;
   public final int kind;

   public MessageListSelector(final List list, int kind) {
      this.items = list;
      this.kind = kind;
   }

   @Override
   public final Object invoke(final Object obj) {
      int idx = (Integer) obj;

      switch (kind) {
         case 0: {
            final List list = items;
            // acc counts matches, and the negative check catches wrapping past Integer.MAX_VALUE,
            // raising Kotlin's count-overflow error instead of returning a negative count.
            int acc = 0;
            if (list == null || !list.isEmpty()) {
               for (Object elem : list) {
                  final ChatPreview preview = (ChatPreview) elem;
                  // A preview counts only when both conditions hold; for label 3 with previews (3,
                  // 2 unread), (3, 0 unread) and (5, 4 unread), the result is 1.
                  if ((preview.businessLabelId == idx) && (preview.unreadCount > 0)) {
                     acc++;
                     if (acc < 0) {
                        kotlin.collections.CollectionsKt.throwCountOverflow();
                        throw null;
                     }
                  }
               }
            }
            return acc;
         }
         case 1: {
            final List list2 = this.items;
            // The position is kotlin.collections.CollectionsKt.getLastIndex(list) minus idx, so a larger idx reads an earlier element.
            final KeyProvider key = (KeyProvider) list2.get(kotlin.collections.CollectionsKt.getLastIndex(list2) - idx);
            return key.getKey();
         }
         default: {
            final List list3 = this.items;
            // Uses the same reversed indexing as kind 1: with 5 items, idx 0 reads the last item
            // and idx 4 the first, and an idx outside 0..4 throws IndexOutOfBoundsException.
            final KeyProvider item = (KeyProvider) list3.get(kotlin.collections.CollectionsKt.getLastIndex(list3) - idx);
            final String key;
            if (item instanceof DateSeparatorItem) {
               key = "date";
            } else if (item instanceof Album) {
               key = ((Album) item).isCoverVideo() ? "album-out" : "album-in";
            } else {
               // The checks run in a fixed order: gift, then system text, then reactions. Any item
               // type other than the three listed throws kotlin.NoWhenBranchMatchedException.
               if (!(item instanceof SingleMessageItem)) {
                  throw new kotlin.NoWhenBranchMatchedException();
               }
               final ChatMessage message = ((SingleMessageItem) item).message;
               if (message.isGift) {
                  key = "gift";
               } else {
                  final String systemText = message.systemText;
                  // A system text made only of whitespace counts as absent and falls through to
                  // the reaction checks.
                  if (systemText != null && !kotlin.text.StringsKt.isBlank(systemText)) {
                     key = "group-sys";
                  } else {
                     final Collection reactions = message.reactions;
                     final boolean mine = message.isMine;
                     // Own messages give "out" and others give "in", and a non-empty reactions
                     // collection appends "-rx"; an incoming message with one reaction yields
                     // "in-rx".
                     key = (mine && !reactions.isEmpty()) ? "out-rx"
                        : (mine ? "out"
                        : (!reactions.isEmpty() ? "in-rx" : "in"));
                  }
               }
            }
            return key;
         }
      }
   }
}
