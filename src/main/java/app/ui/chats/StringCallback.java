package app.ui.chats;

import app.chat.ChatPreview;

/**
 * Zero-argument callback that binds one ChatPreview to a one-argument callback.
 */
public final class StringCallback implements P2.a_2 {
    // Selects whether the chat id or the whole preview is passed on.
    public final int variant;
    public final P2.c_2 $callback;
    public final ChatPreview $request;

    @Override
    public final Object invoke() {
        // Variants 0 and 1 behave identically and both pass only chatId. Any other value passes
        // the whole preview.
        switch (variant) {
            case 0: {
                String str = $request.chatId;
                $callback.invoke(str);
                return C2.B_2.a;
            }
            case 1: {
                String str = $request.chatId;
                $callback.invoke(str);
                return C2.B_2.a;
            }
            default: {
                $callback.invoke($request);
                return C2.B_2.a;
            }
        }
    }

    public StringCallback(P2.c_2 valueCallback, ChatPreview chatPreview, int variant) {
        this.variant = variant;
        this.$callback = valueCallback;
        this.$request = chatPreview;
    }
}
