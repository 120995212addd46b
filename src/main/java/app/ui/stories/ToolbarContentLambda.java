package app.ui.stories;

import androidx.compose.runtime.Composer;

import java.util.List;

/**
 * Captures every EditorToolbar argument so the toolbar can be recomposed on its own with the same
 * tool, texts, items and callbacks.
 */
public final class ToolbarContentLambda implements P2.e_2 {
    public final EditorTool tool;
    public final String text;
    public final P2.c_2 onTextChange;
    public final String label;
    public final P2.c_2 onLabelChange;
    public final List items;
    public final P2.c_2 onItemSelected;
    public final P2.a_2 onConfirm;
    public final P2.a_2 onDismiss;
    public final int changed;

    public ToolbarContentLambda(EditorTool tool, String text, P2.c_2 onTextChange, String label,
            P2.c_2 onLabelChange, List items, P2.c_2 onItemSelected, P2.a_2 onConfirm, P2.a_2 onDismiss,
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
        // The second invoke argument is ignored, and the captured changed flags are passed on
        // instead.
        Composer composer = (Composer) p0;
        StoryEditorScreenKt.EditorToolbar(tool, text, onTextChange, label, onLabelChange, items, onItemSelected,
                onConfirm, onDismiss, composer, changed);
        return C2.B_2.a;
    }
}
