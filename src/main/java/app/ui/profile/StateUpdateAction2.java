/*
 * Zero-argument actions that update two Compose states together. kind selects one of cases 0
 * through 28, and any other value takes the default. Most branches close one panel or flag and
 * then open or reset another: they set Boolean flags, clear a state to null, choose a LayerType or
 * AuthMode, or add one to an integer. Within each branch firstState is written or read before
 * secondState. Branch 4 also writes ListStore's shared mention list and bumps its version counter.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import app.api.StoryHighlight;
import app.ui.auth.AuthMode;
import app.ui.nav.AppNavigationKt;
import app.ui.settings.DevicesScreenKt;
import app.ui.stories.LayerType;
import app.ui.stories.ListStore;
import app.ui.stories.StoryEditorScreenKt;

public final class StateUpdateAction2 implements kotlin.jvm.functions.Function0 {
    /**
     * Chosen by the constructor's first argument and fixed afterwards.
     */
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public StateUpdateAction2(int i, MutableState mutableState, MutableState mutableState2) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        MutableState mutableState = this.secondState;
        MutableState mutableState2 = this.firstState;
        switch (this.kind) {
            case 0:
                ProfileSheetsKt.setOptionsSheetShown(mutableState2, false);
                ProfileSheetsKt.setMembersSheetShown(mutableState, true);
                return unitValue;
            case 1:
                // Guarded resets in kinds 1, 2, 6, 11, 25 and the default change secondState only
                // while firstState's flag is off, so an active first state leaves the second
                // untouched.
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                }
                return unitValue;
            case 2:
                if (!MyProfileTabScreenKt.readOpen(mutableState2)) {
                    mutableState.setValue(null);
                }
                return unitValue;
            case 3:
                String str = (String) mutableState2.getValue();
                // A null string, or one that kotlin.text.StringsKt.isBlank accepts, leaves secondState untouched.
                if (str != null && !kotlin.text.StringsKt.isBlank(str)) {
                    mutableState.setValue(Boolean.TRUE);
                }
                return unitValue;
            case 4:
                // firstState holds the StoryHighlight list and secondState the id to remove. A new
                // ArrayList keeps every item whose getId differs, and the stored list is not
                // edited. Example: ids [3, 5, 3] with 3 selected leave [5]; an id that isn't
                // present leaves an equal copy.
                List list = (List) mutableState2.getValue();
                ArrayList arrayList = new ArrayList();
                for (Object obj : list) {
                    if (((StoryHighlight) obj).getId() != ((Number) mutableState.getValue()).intValue()) {
                        arrayList.add(obj);
                    }
                }
                mutableState2.setValue(arrayList);
                // The list is read back from firstState, so ListStore receives the filtered list;
                // version is incremented after it is replaced.
                ListStore.setMentionList((List) mutableState2.getValue());
                ListStore.version++;
                return unitValue;
            case 5:
                mutableState2.setValue("");
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 6:
                if (!InviteHelpers.readFlag(mutableState2)) {
                    mutableState.setValue(Boolean.FALSE);
                }
                return unitValue;
            case 7:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 8:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 9:
                // Counts once per change from off to on: only a FALSE firstState becomes TRUE, and
                // then secondState's integer grows by one. Example: FALSE and 2 become TRUE and 3,
                // and a second call then changes nothing.
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState2.setValue(Boolean.TRUE);
                    mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                }
                return unitValue;
            case 10:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unitValue;
            case 11:
                if (!DevicesScreenKt.readFlag(mutableState2)) {
                    mutableState.setValue(null);
                }
                return unitValue;
            case 12:
                mutableState2.setValue(null);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 13:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 14:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(null);
                return unitValue;
            case 15:
                // Kinds 15 to 18 choose Place, Mention, Hashtag or Link as the layer type and then
                // hide the layer picker held in secondState.
                mutableState2.setValue(LayerType.Place);
                StoryEditorScreenKt.setLayerPickerShown(mutableState, false);
                return unitValue;
            case 16:
                mutableState2.setValue(LayerType.Mention);
                StoryEditorScreenKt.setLayerPickerShown(mutableState, false);
                return unitValue;
            case 17:
                mutableState2.setValue(LayerType.Hashtag);
                StoryEditorScreenKt.setLayerPickerShown(mutableState, false);
                return unitValue;
            case 18:
                mutableState2.setValue(LayerType.Link);
                StoryEditorScreenKt.setLayerPickerShown(mutableState, false);
                return unitValue;
            case 19:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 20:
                // Reverses kinds 15 to 18: it shows the picker held in firstState and clears
                // secondState to null.
                StoryEditorScreenKt.setLayerPickerShown(mutableState2, true);
                mutableState.setValue(null);
                return unitValue;
            case 21:
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.TRUE);
                return unitValue;
            case 22:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 23:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 24:
                mutableState2.setValue(Boolean.FALSE);
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 25:
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(null);
                }
                return unitValue;
            case 26:
                AppNavigationKt.setActiveFlag(mutableState2, false);
                // The int comes before the state here, so 0 is passed together with secondState.
                AppNavigationKt.setIntState(0, mutableState);
                return unitValue;
            case 27:
                // Kinds 27 and 28 switch to Register or Login mode and lower the flag in
                // secondState.
                mutableState2.setValue(AuthMode.Register);
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            case 28:
                mutableState2.setValue(AuthMode.Login);
                mutableState.setValue(Boolean.FALSE);
                return unitValue;
            default:
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                }
                return unitValue;
        }
    }
}
