/*
 * Zero-argument action that loads one story layer into nine editor states through
 * StoryEditorScreenKt.loadItemState. Variant 0 does this only for text layers and ignores other
 * kinds. Any other variant loads the layer whatever its kind. The layer and the states are
 * captured at construction.
 */
package app.ui.stories;

public final class ToolbarAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    /**
     * Passed to loadItemState as the last argument, after the nine states.
     */
    public final StoryLayer layer;
    /**
     * The nine states go to loadItemState in field order; reordering them here would fill the
     * wrong editor fields.
     */
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;
    public final androidx.compose.runtime.MutableState thirdState;
    public final androidx.compose.runtime.MutableState fourthState;
    public final androidx.compose.runtime.MutableState fifthState;
    public final androidx.compose.runtime.MutableState sixthState;
    public final androidx.compose.runtime.MutableState seventhState;
    public final androidx.compose.runtime.MutableState eighthState;
    public final androidx.compose.runtime.MutableState ninthState;

    public ToolbarAction(StoryLayer storyLayer, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6, androidx.compose.runtime.MutableState mutableState7, androidx.compose.runtime.MutableState mutableState8, androidx.compose.runtime.MutableState mutableState9, int i) {
        // 0 limits loading to text layers; any other value loads every kind.
        this.variant = i;
        this.layer = storyLayer;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
        this.sixthState = mutableState6;
        this.seventhState = mutableState7;
        this.eighthState = mutableState8;
        this.ninthState = mutableState9;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        StoryLayer storyLayer = this.layer;
        switch (this.variant) {
            case 0:
                Object obj = app.core.UnitValue.INSTANCE;
                // In variant 0, a non-text layer leaves all nine states untouched.
                if (storyLayer.kind == LayerType.Text) {
                    app.ui.stories.StoryEditorScreenKt.loadItemState(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState, storyLayer);
                }
                return obj;
            default:
                Object obj2 = app.core.UnitValue.INSTANCE;
                // There is no kind check here, so image and other layers also go through
                // loadItemState.
                app.ui.stories.StoryEditorScreenKt.loadItemState(this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, this.seventhState, this.eighthState, this.ninthState, storyLayer);
                return obj2;
        }
    }
}
