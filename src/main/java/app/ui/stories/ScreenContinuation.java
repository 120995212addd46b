package app.ui.stories;

public final class ScreenContinuation extends I2.c_2 {
    public Object result;
    public int label;

    public ScreenContinuation(G2.d_2 $completion) {
        super($completion);
    }

    /**
     * Stores the resumed result, sets the sign bit of label, then re-enters loadBitmapFromUrl with
     * this continuation.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        label |= Integer.MIN_VALUE;
        return StoryEditorScreenKt.loadBitmapFromUrl(null, null, this);
    }
}
