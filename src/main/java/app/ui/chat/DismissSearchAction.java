/*
 * Click handler that either dismisses open post-search results or reopens them with a restored
 * cursor. It does nothing while an edit has started or a post search is active. If results are
 * showing, it delegates to IconButtonComposable.clearFocusAndHide. Otherwise it clears the
 * dismissed flag, picks a cursor position and writes it to both cursor states. It then marks a
 * suggestion click, turns results on, drops focus and hides the keyboard.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class DismissSearchAction implements Function0 {
    public final MutableState<Boolean> $activePostSearch;
    /**
     * Length captured at construction; it becomes the cursor directly when it exceeds
     * hashtagSuggestionGap.
     */
    public final int $capturedLength;
    public final FocusManager $currentFocusManager;
    public final MutableIntState $cursorPosition;
    public final MutableIntState $cursorToRestore;
    public final int $defaultCursor;
    public final boolean $editPostStarted;
    public final FocusRequester $focusRequester;
    /**
     * Threshold that a cursor value must exceed to be used directly; at or below it, a fallback is
     * chosen.
     */
    public final int $hashtagSuggestionGap;
    public final SoftwareKeyboardController $keyboardController;
    public final MutableState<Boolean> $showPostSearchResults;
    public final MutableState<Boolean> $userClickedSuggestion;
    public final MutableState<Boolean> $userDismissedSuggestions;

    public DismissSearchAction(boolean z, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, FocusRequester focusRequester, SoftwareKeyboardController softwareKeyboardController, MutableState<Boolean> mutableState3, int i4, int i5, int i6, FocusManager focusManager, MutableIntState mutableIntState, MutableIntState mutableIntState2, MutableState<Boolean> mutableState4) {
        this.$editPostStarted = z;
        this.$activePostSearch = mutableState;
        this.$showPostSearchResults = mutableState2;
        this.$focusRequester = focusRequester;
        this.$keyboardController = softwareKeyboardController;
        this.$userDismissedSuggestions = mutableState3;
        this.$capturedLength = i4;
        this.$hashtagSuggestionGap = i5;
        this.$defaultCursor = i6;
        this.$currentFocusManager = focusManager;
        this.$cursorToRestore = mutableIntState;
        this.$cursorPosition = mutableIntState2;
        this.$userClickedSuggestion = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both the edit flag and the active-search state must be false; otherwise invoke returns
        // Unit with no state changed.
        if (!this.$editPostStarted && !((Boolean) this.$activePostSearch.getValue()).booleanValue()) {
            MutableState<Boolean> mutableState = this.$showPostSearchResults;
            if (((Boolean) mutableState.getValue()).booleanValue()) {
                IconButtonComposable.clearFocusAndHide(this.$focusRequester, this.$keyboardController, this.$userDismissedSuggestions, mutableState, true);
            } else if (!this.$editPostStarted) {
                // Cleared before the results flag is raised further down.
                this.$userDismissedSuggestions.setValue(Boolean.FALSE);
                int i4 = this.$capturedLength;
                int i5 = this.$hashtagSuggestionGap;
                MutableIntState mutableIntState = this.$cursorToRestore;
                // Cursor choice with a gap of 1: capturedLength 5 is used as is. capturedLength 0
                // with a saved cursor of 3 gives 3. capturedLength 0 with a saved cursor of 1
                // falls back to defaultCursor.
                if (i4 <= i5) {
                    i4 = mutableIntState.getIntValue() > i5 ? mutableIntState.getIntValue() : this.$defaultCursor;
                }
                this.$cursorPosition.setIntValue(i4);
                // Both cursor states end up equal, so a later invoke that takes the fallback path
                // reads this value as the saved cursor.
                mutableIntState.setIntValue(i4);
                this.$userClickedSuggestion.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.TRUE);
                // clearFocus(true) forces focus off. The keyboard controller can be null, which is
                // why the check follows.
                this.$currentFocusManager.clearFocus(true);
                SoftwareKeyboardController softwareKeyboardController = this.$keyboardController;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
