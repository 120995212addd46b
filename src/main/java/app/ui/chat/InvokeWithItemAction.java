/*
 * A no-argument action that passes the stored sticker to the stored callback and returns Unit.
 */
package app.ui.chat;

import app.api.TwintySticker;

public final class InvokeWithItemAction implements kotlin.jvm.functions.Function0 {
   // Selects the call site this instance was created for; both do the same work.
   public final int variant;
   public final kotlin.jvm.functions.Function1 callback;
   public final TwintySticker item;

   public InvokeWithItemAction(kotlin.jvm.functions.Function1 callback, TwintySticker item, int variant) {
      this.variant = variant;
      this.callback = callback;
      this.item = item;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         // Whatever the callback returns is dropped.
         this.callback.invoke(this.item);
         return kotlin.Unit.INSTANCE;
      default:
         this.callback.invoke(this.item);
         return kotlin.Unit.INSTANCE;
      }
   }
}
