/*
 * Zero-argument callback that passes a ChatPreview, or its id, to a one-argument callback.
 */
package app.ui.chats;

import app.chat.ChatPreview;

public final class StringCallback implements kotlin.jvm.functions.Function0 {
    // Selects whether the chat id or the whole preview is passed on.
    public final int variant;
    public final kotlin.jvm.functions.Function1 $callback;
    public final ChatPreview $request;

    @Override
    public final Object invoke() {
        // Variants 0 and 1 both pass the String from getId(); any other value, for example 2,
        // passes the whole ChatPreview.
        switch (variant) {
            case 0: {
                String str = $request.getId();
                $callback.invoke(str);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String str = $request.getId();
                $callback.invoke(str);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                $callback.invoke($request);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * The variant is fixed here and read on every invoke, so one instance always takes the same
     * branch.
     */
    public StringCallback(kotlin.jvm.functions.Function1 valueCallback, ChatPreview chatPreview, int variant) {
        this.variant = variant;
        this.$callback = valueCallback;
        this.$request = chatPreview;
    }
}
