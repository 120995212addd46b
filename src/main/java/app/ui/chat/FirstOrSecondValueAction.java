/*
 * Click handler that routes to one of two callbacks. When the captured flag is set it sends the
 * message's id to the first; otherwise it sends the captured number to the second. Exactly one
 * callback runs per call.
 */
package app.ui.chat;

import app.chat.ChatMessage;

public final class FirstOrSecondValueAction implements kotlin.jvm.functions.Function0 {
    public final boolean $firstContentMarkable;
    public final kotlin.jvm.functions.Function1 $onFirst;
    public final ChatMessage $firstState;
    public final kotlin.jvm.functions.Function1 $onSecond;
    public final int $second;

    public FirstOrSecondValueAction(boolean firstContentMarkable, kotlin.jvm.functions.Function1 onFirst, ChatMessage firstState, kotlin.jvm.functions.Function1 onSecond, int second) {
        this.$firstContentMarkable = firstContentMarkable;
        this.$onFirst = onFirst;
        this.$firstState = firstState;
        this.$onSecond = onSecond;
        this.$second = second;
    }

    @Override
    public final Object invoke() {
        boolean firstContentMarkable = this.$firstContentMarkable;
        kotlin.jvm.functions.Function1 onFirst = this.$onFirst;
        if (firstContentMarkable) {
            onFirst.invoke(this.$firstState.getId());
        } else {
            // Example: flag false and second 3 calls onSecond with the boxed Integer 3. The
            // message is not read on this path.
            Integer second = this.$second;
            kotlin.jvm.functions.Function1 onSecond = this.$onSecond;
            onSecond.invoke(second);
        }
        return kotlin.Unit.INSTANCE;
    }
}
