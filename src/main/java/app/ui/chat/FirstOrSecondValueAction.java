package app.ui.chat;

import app.chat.ChatMessage;

/**
 * Click action that reports either a message id or an integer, depending on a flag fixed at
 * construction.
 */
public final class FirstOrSecondValueAction implements P2.a_2 {
    public final boolean $firstContentMarkable;
    public final P2.c_2 $onFirst;
    public final ChatMessage $firstState;
    public final P2.c_2 $onSecond;
    public final int $second;

    public FirstOrSecondValueAction(boolean firstContentMarkable, P2.c_2 onFirst, ChatMessage firstState, P2.c_2 onSecond, int second) {
        this.$firstContentMarkable = firstContentMarkable;
        this.$onFirst = onFirst;
        this.$firstState = firstState;
        this.$onSecond = onSecond;
        this.$second = second;
    }

    @Override
    public final Object invoke() {
        boolean firstContentMarkable = this.$firstContentMarkable;
        P2.c_2 onFirst = this.$onFirst;
        // When markable, the first callback gets the id string; otherwise the second gets the
        // boxed integer. Each callback must accept that type.
        if (firstContentMarkable) {
            onFirst.invoke(this.$firstState.id);
        } else {
            Integer second = this.$second;
            P2.c_2 onSecond = this.$onSecond;
            onSecond.invoke(second);
        }
        return C2.B_2.a;
    }
}
