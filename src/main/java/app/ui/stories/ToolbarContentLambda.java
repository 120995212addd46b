package app.ui.stories;

import androidx.compose.runtime.Composer;

import java.util.List;

public final class ToolbarContentLambda implements kotlin.jvm.functions.Function2 {
    public final EditorTool tool;
    public final String text;
    public final kotlin.jvm.functions.Function1 onTextChange;
    public final String label;
    public final kotlin.jvm.functions.Function1 onLabelChange;
    /**
     * items keeps the same List reference, so any later change made to that list is visible when
     * invoke calls EditorToolbar.
     */
    public final List items;
    public final kotlin.jvm.functions.Function1 onItemSelected;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final int changed;

    public ToolbarContentLambda(EditorTool tool, String text, kotlin.jvm.functions.Function1 onTextChange, String label,
            kotlin.jvm.functions.Function1 onLabelChange, List items, kotlin.jvm.functions.Function1 onItemSelected, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onDismiss,
            int changed) {
        this.tool = tool;
        this.text = text;
        this.onTextChange = onTextChange;
        this.label = label;
        this.onLabelChange = onLabelChange;
        this.items = items;
        this.onItemSelected = onItemSelected;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The second invoke argument is ignored, and the captured changed flags, with the force bit
        // set, are passed on instead.
        Composer composer = (Composer) p0;
        StoryEditorScreenKt.EditorToolbar(tool, text, onTextChange, label, onLabelChange, items, onItemSelected,
                onConfirm, onDismiss, composer, changed | 1);
        return kotlin.Unit.INSTANCE;
    }
}
