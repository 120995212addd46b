/*
 * One callback class serving five UI actions, chosen by the mode field that each constructor
 * fixes. The same seven fields hold different objects in each mode, and invoke casts them to
 * match. Modes 0 and 1 close the search area through IconButtonComposable.clearFocusAndHide, then
 * set a flag or run a callback. Mode 2 gives long-press haptic feedback and extends a selection,
 * mode 3 either tags a message or opens its sender, and mode 4 hides the keyboard and may tag.
 * Read each field's role together with the constructor for its mode.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.chat.ChatMessage;
import app.core.UnitValue;
import collections.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import collections.AvatarUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class MultiActionRunnable implements Function0 {
    /**
     * Modes 0 and 1: FocusRequester. Mode 2: ArrayList of strings. Mode 3: Function1 taking a
     * username. Mode 4: SnapshotStateList.
     */
    public final Object items;
    /**
     * Modes 0, 1 and 4: SoftwareKeyboardController, which may be null. Modes 2 and 3:
     * SnapshotStateList.
     */
    public final Object payload;
    public final MutableState stateA;
    public final MutableState stateB;
    /**
     * In modes 0 and 1 a true value blocks the action; in modes 2, 3 and 4 it chooses between two
     * branches.
     */
    public final boolean stateC;
    /**
     * Mode 0: flag state to set. Mode 1: callback run afterwards. Mode 2: HapticFeedback. Mode 3:
     * Function1 taking a sender id. Mode 4: FocusManager.
     */
    public final Object target;
    /**
     * Modes 0 and 1: MutableState given to clearFocusAndHide. Mode 2: MutableState that also
     * receives the first item. Modes 3 and 4: the ChatMessage acted on.
     */
    public final Object extra;
    // Selects which action invoke() runs; fixed by the constructor used.
    public final int mode;

    /**
     * Mode 2 constructor. The items list, state list and three MutableStates feed the selection
     * update in invoke.
     */
    public MultiActionRunnable(HapticFeedback hapticFeedback, boolean z, ArrayList arrayList, SnapshotStateList snapshotStateList, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.mode = 2;
        this.target = hapticFeedback;
        this.stateC = z;
        this.items = arrayList;
        this.payload = snapshotStateList;
        this.stateA = mutableState;
        this.stateB = mutableState2;
        this.extra = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Runs only when stateC is false and the flag in stateA is not set. It passes
                // false as the last argument of clearFocusAndHide, where DismissSearchAction
                // passes true.
                if (!this.stateC && !IconButtonComposable.isFlagSet(this.stateA)) {
                    FocusRequester focusRequester = (FocusRequester) this.items;
                    SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController) this.payload;
                    IconButtonComposable.clearFocusAndHide(focusRequester, softwareKeyboardController, this.stateB, (MutableState) this.extra, false);
                    IconButtonComposable.setFlag((MutableState) this.target, true);
                }
                return UnitValue.INSTANCE;
            case 1:
                if (!this.stateC && !IconButtonComposable.isFlagSet(this.stateA)) {
                    FocusRequester focusRequester2 = (FocusRequester) this.items;
                    SoftwareKeyboardController softwareKeyboardController2 = (SoftwareKeyboardController) this.payload;
                    IconButtonComposable.clearFocusAndHide(focusRequester2, softwareKeyboardController2, this.stateB, (MutableState) this.extra, false);
                    // The keyboard is hidden explicitly after clearFocusAndHide, guarded because
                    // the controller can be null.
                    if (softwareKeyboardController2 != null) {
                        softwareKeyboardController2.hide();
                    }
                    ((Function0) this.target).invoke();
                }
                return UnitValue.INSTANCE;
            // Haptic feedback fires before either branch, so it happens even when the item list is
            // empty and nothing else changes.
            case 2:
                ((HapticFeedback) this.target).performHapticFeedback_CdsT49E(HapticFeedbackType.Companion.getLongPress_5zf0vsI());
                ArrayList arrayList = (ArrayList) this.items;
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.payload;
                MutableState mutableState5 = this.stateA;
                MutableState mutableState6 = this.stateB;
                // When stateC is true, the whole change goes to commitSelection. Otherwise an
                // empty items list leaves all state untouched.
                if (this.stateC) {
                    IconButtonComposable.commitSelection(snapshotStateList, mutableState5, mutableState6, arrayList);
                } else if (!arrayList.isEmpty()) {
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // For each item, the entries that filterMatching finds in the state list
                        // are gathered; converting them to a set below drops duplicates.
                        CollectionUtils.addAllTo((Iterable) IconButtonComposable.filterMatching(snapshotStateList, (String) it.next()), arrayList2);
                    }
                    Set set = CollectionsKt.toSet(arrayList2);
                    // The new selection value is the old set combined through AvatarUrls.plus
                    // first with the matched entries and then with the items themselves.
                    mutableState5.setValue(AvatarUrls.plus(AvatarUrls.plus((Set) mutableState5.getValue(), (Iterable) set), arrayList));
                    MutableState mutableState7 = (MutableState) this.extra;
                    Object first = CollectionsKt.first(arrayList);
                    // Both stateB and extra receive the first item of the original list, not the
                    // first matched entry.
                    mutableState6.setValue(first);
                    mutableState7.setValue(first);
                }
                return UnitValue.INSTANCE;
            case 3:
                ChatMessage chatMessage = (ChatMessage) this.extra;
                // When stateC is true, the message is tagged by its id. Otherwise a positive
                // senderId goes to target, and a zero or negative id falls back to the username.
                if (this.stateC) {
                    IconButtonComposable.applyTag((SnapshotStateList) this.payload, this.stateA, this.stateB, chatMessage.id);
                } else {
                    int i4 = chatMessage.senderId;
                    if (i4 > 0) {
                        ((Function1) this.target).invoke(Integer.valueOf(i4));
                    } else {
                        // Takes the text after the first @, or the whole username if there is no
                        // @. For example, "x@name" yields "name". A blank result calls nothing.
                        String substringAfter = StringsKt.substringAfter(chatMessage.senderUsername, "@", chatMessage.senderUsername);
                        if (!StringsKt.isBlank(substringAfter)) {
                            ((Function1) this.items).invoke(substringAfter);
                        }
                    }
                }
                return UnitValue.INSTANCE;
            default:
                // Focus and keyboard are always dismissed first in this mode; tagging follows only
                // when stateC is true.
                IconButtonComposable.clearFocusAndHideKeyboard((FocusManager) this.target, (SoftwareKeyboardController) this.payload);
                if (this.stateC) {
                    String str = ((ChatMessage) this.extra).id;
                    IconButtonComposable.applyTag((SnapshotStateList) this.items, this.stateA, this.stateB, str);
                }
                return UnitValue.INSTANCE;
        }
    }

    /**
     * Mode 0 constructor: target holds the flag state that invoke sets to true.
     */
    public MultiActionRunnable(boolean z, MutableState mutableState, FocusRequester focusRequester, SoftwareKeyboardController softwareKeyboardController, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.mode = 0;
        this.stateC = z;
        this.stateA = mutableState;
        this.items = focusRequester;
        this.payload = softwareKeyboardController;
        this.stateB = mutableState2;
        this.extra = mutableState3;
        this.target = mutableState4;
    }

    /**
     * Mode 1 constructor: target holds the callback run after focus is cleared.
     */
    public MultiActionRunnable(boolean z, SoftwareKeyboardController softwareKeyboardController, Function0 actionCallback, MutableState mutableState, FocusRequester focusRequester, MutableState mutableState2, MutableState mutableState3) {
        this.mode = 1;
        this.stateC = z;
        this.payload = softwareKeyboardController;
        this.target = actionCallback;
        this.stateA = mutableState;
        this.items = focusRequester;
        this.stateB = mutableState2;
        this.extra = mutableState3;
    }

    /**
     * Mode 3 constructor: target takes a sender id and items takes a username.
     */
    public MultiActionRunnable(boolean z, ChatMessage chatMessage, Function1 valueCallback, Function1 valueCallback2, SnapshotStateList snapshotStateList, MutableState mutableState, MutableState mutableState2) {
        this.mode = 3;
        this.stateC = z;
        this.extra = chatMessage;
        this.target = valueCallback;
        this.items = valueCallback2;
        this.payload = snapshotStateList;
        this.stateA = mutableState;
        this.stateB = mutableState2;
    }

    /**
     * Mode 4 constructor: here the SnapshotStateList goes into items, not into payload as in mode
     * 3.
     */
    public MultiActionRunnable(boolean z, ChatMessage chatMessage, FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController, SnapshotStateList snapshotStateList, MutableState mutableState, MutableState mutableState2) {
        this.mode = 4;
        this.stateC = z;
        this.extra = chatMessage;
        this.target = focusManager;
        this.payload = softwareKeyboardController;
        this.items = snapshotStateList;
        this.stateA = mutableState;
        this.stateB = mutableState2;
    }
}
