package app.ui.stories;

import androidx.compose.runtime.MutableState;

public final class StateActionLambda implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 onClose;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;
    public final MutableState sixthState;
    public final MutableState seventhState;

    /**
     * variant comes last in the constructor but is stored first, and only the switch in invoke
     * reads it.
     */
    public StateActionLambda(kotlin.jvm.functions.Function0 onClose, MutableState firstState, MutableState secondState, MutableState thirdState,
            MutableState fourthState, MutableState fifthState, MutableState sixthState, MutableState seventhState,
            int variant) {
        this.variant = variant;
        this.onClose = onClose;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
    }

    @Override
    public final Object invoke() {
        // Case 0 and every other variant make the same dismissEditor call with the same arguments.
        switch (variant) {
            case 0:
                StoryEditorScreenKt.dismissEditor(onClose, firstState, secondState, thirdState, fourthState, fifthState,
                        sixthState, seventhState);
                return kotlin.Unit.INSTANCE;
            default:
                StoryEditorScreenKt.dismissEditor(onClose, firstState, secondState, thirdState, fourthState, fifthState,
                        sixthState, seventhState);
                return kotlin.Unit.INSTANCE;
        }
    }
}
