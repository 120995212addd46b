/*
 * Continuation that, when resumed, stores the delivered result, sets the sign bit of label, and
 * calls loadBitmapFromUrl again with null arguments and itself.
 */
package app.ui.stories;

public final class ScreenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public ScreenContinuation(kotlin.coroutines.Continuation $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        label |= Integer.MIN_VALUE;
        return StoryEditorScreenKt.loadBitmapFromUrl(null, null, this);
    }
}
