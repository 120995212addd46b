package app.ui.chat;

public final class HelperCallContinuation extends I2.c_2 {

    public Object result;

    public int label;

    public HelperCallContinuation(G2.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so preloadEmojis continues from the state saved here.
        this.label |= Integer.MIN_VALUE;
        return AnimatedEmojiLoaderKt.preloadEmojis(null, this);
    }
}
