package app.ui.stories;

import androidx.compose.runtime.Composer;

public final class EditorContentLambda implements kotlin.jvm.functions.Function2 {
    public final StoryLayer layer;
    public final float canvasWidth;
    public final float canvasHeight;
    public final boolean selected;
    public final boolean editing;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function1 onChange;
    public final kotlin.jvm.functions.Function2 onTransform;
    public final kotlin.jvm.functions.Function1 onTextChange;
    public final kotlin.jvm.functions.Function1 onDelete;
    public final kotlin.jvm.functions.Function0 onEditDone;
    /**
     * The flag words are stored exactly as given. Only changed is altered, and only at the call
     * site, where its lowest bit is set.
     */
    public final int changed;
    public final int changedHigh;
    public final int defaults;

    /**
     * No argument is checked or copied, so a null layer or callback reaches EditorLayerItem as it
     * is.
     */
    public EditorContentLambda(StoryLayer layer, float canvasWidth, float canvasHeight, boolean selected,
            boolean editing, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function2 onTransform, kotlin.jvm.functions.Function1 onTextChange,
            kotlin.jvm.functions.Function1 onDelete, kotlin.jvm.functions.Function0 onEditDone, int changed, int changedHigh, int defaults) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.selected = selected;
        this.editing = editing;
        this.onClick = onClick;
        this.onChange = onChange;
        this.onTransform = onTransform;
        this.onTextChange = onTextChange;
        this.onDelete = onDelete;
        this.onEditDone = onEditDone;
        this.changed = changed;
        this.changedHigh = changedHigh;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The second invoke argument is ignored. changed (with the force bit set), changedHigh and
        // defaults go to EditorLayerItem after the Composer, in that order.
        Composer composer = (Composer) p0;
        StoryEditorScreenKt.EditorLayerItem(layer, canvasWidth, canvasHeight, selected, editing, onClick, onChange,
                onTransform, onTextChange, onDelete, onEditDone, composer, changed | 1, changedHigh, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
