/*
 * Holds the resumption state for AnimatedEmojiLoaderKt.preloadEmojis. It stores the resumed
 * result, sets the top bit of label, and calls preloadEmojis again with a null first argument and
 * this frame.
 */
package app.ui.chat;

public final class HelperCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object result;

    public int label;

    public HelperCallContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AnimatedEmojiLoaderKt.preloadEmojis(null, this);
    }
}
