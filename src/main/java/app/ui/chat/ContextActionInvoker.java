/*
 * Zero-argument callback that runs LinkPreviewActions.handle with the captured context and link
 * preview. Every branch value, 0 or any other, reaches that same call.
 */
package app.ui.chat;

import android.content.Context;

public final class ContextActionInvoker implements kotlin.jvm.functions.Function0 {
    public final int branch;
    public final Context context;
    public final LinkPreview preview;

    public ContextActionInvoker(Context context, LinkPreview preview, int branch) {
        this.branch = branch;
        this.context = context;
        this.preview = preview;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                LinkPreviewActions.handle(this.context, this.preview);
                return kotlin.Unit.INSTANCE;
            default:
                LinkPreviewActions.handle(this.context, this.preview);
                return kotlin.Unit.INSTANCE;
        }
    }
}
