package app.ui.chat;

// Holds the saved locals and resume state of ChatComposables.awaitChatTask.
public final class ContinuationState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public String savedText;
   public int savedNumber;
   /**
    * Holds the value the call resumed with, set just before re-entering awaitChatTask.
    */
   public Object result;
   public int label;
   public Object savedFirst;
   public Object savedSecond;

   public ContinuationState(kotlin.coroutines.Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Marks the call as a resumption.
      this.label |= Integer.MIN_VALUE;
      // Every other argument is null because a resumed call takes its inputs from the fields saved
      // here.
      return ChatComposables.awaitChatTask(null, null, null, null, null, null, null, null, false, this);
   }
}
