/*
 * Handles a long press on one channel comment. It plays the long-press haptic, then stores that
 * comment in the selected state.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;
import app.api.TwintyChannelComment;

public final class LongPressHapticAction implements kotlin.jvm.functions.Function0 {
    public final HapticFeedback haptic;
    public final TwintyChannelComment item;
    public final MutableState selected;

    public LongPressHapticAction(HapticFeedback haptic, TwintyChannelComment item, MutableState selected) {
        this.haptic = haptic;
        this.item = item;
        this.selected = selected;
    }

    @Override
    public final Object invoke() {
        // The feedback type is read from the HapticFeedbackType companion on each call.
        int longPress = HapticFeedbackType.Companion.getLongPress_5zf0vsI();
        haptic.performHapticFeedback_CdsT49E(longPress);
        // Runs after the haptic call, so a throw from performHapticFeedback leaves the selection
        // unchanged.
        selected.setValue(item);
        return kotlin.Unit.INSTANCE;
    }
}
