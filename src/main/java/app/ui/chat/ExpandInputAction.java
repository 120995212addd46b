/*
 * Click handler that switches the chat composer between two modes. When isExpanded is true, it
 * hands focus back through ChannelCommentsScreenKt.setComposerFocus. Otherwise it turns off
 * expandedState, picks a scroll index, marks the state as focused and expanded, clears focus,
 * hides the keyboard, and launches a coroutine that scrolls the list to its last item.
 */
package app.ui.chat;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.core.UnitValue;

public final class ExpandInputAction implements Function0 {
    public final MutableState isExpanded;
    public final FocusRequester focusRequester;
    public final SoftwareKeyboardController keyboard;
    public final MutableState expandedState;
    public final int minIndex;
    public final int maxIndex;
    public final int defaultIndex;
    public final FocusManager focusManager;
    public final MutableIntState indexState;
    public final MutableIntState scrollTarget;
    public final MutableState hasFocusState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final LazyListState listState;

    public ExpandInputAction(MutableState isExpanded, FocusRequester focusRequester, SoftwareKeyboardController keyboard,
                             MutableState expandedState, int minIndex, int maxIndex, int defaultIndex, FocusManager focusManager,
                             MutableIntState indexState, MutableIntState scrollTarget, MutableState hasFocusState,
                             kotlinx.coroutines.CoroutineScope scope, LazyListState listState) {
        this.isExpanded = isExpanded;
        this.focusRequester = focusRequester;
        this.keyboard = keyboard;
        this.expandedState = expandedState;
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;
        this.defaultIndex = defaultIndex;
        this.focusManager = focusManager;
        this.indexState = indexState;
        this.scrollTarget = scrollTarget;
        this.hasFocusState = hasFocusState;
        this.scope = scope;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        if (((Boolean) isExpanded.getValue()).booleanValue()) {
            ChannelCommentsScreenKt.setComposerFocus(focusRequester, keyboard, expandedState, isExpanded, true);
        } else {
            expandedState.setValue(Boolean.FALSE);
            // Keep minIndex when it exceeds maxIndex, else prefer a current index past maxIndex over the default
            int offset = minIndex > maxIndex ? minIndex : indexState.getIntValue() > maxIndex ? indexState.getIntValue() : defaultIndex;
            // The same value goes to both states, so the scroll target and the current index
            // agree.
            scrollTarget.setIntValue(offset);
            indexState.setIntValue(offset);
            hasFocusState.setValue(Boolean.TRUE);
            isExpanded.setValue(Boolean.TRUE);
            // This runs after the states are set; clearFocus(true) forces focus off even from a
            // child that would otherwise keep it.
            focusManager.clearFocus(true);
            // The keyboard controller may be null, in which case only focus is cleared.
            if (keyboard != null) {
                keyboard.hide();
            }
            // The scroll is launched on the captured scope without waiting, so the handler returns
            // before the scroll finishes.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScrollToLastItem(listState, true, null));
        }
        return UnitValue.INSTANCE;
    }
}
