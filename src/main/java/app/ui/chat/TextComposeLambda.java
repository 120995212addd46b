/*
 * One class serves two composables, selected by a switchId fixed in the constructor. The String
 * constructor sets 0 and leads to IconButtonComposable.showTextInput; the List constructor sets 1
 * and leads to StickerUiKt.showRecentStickers. The shared Object fields subject, detail and extra
 * hold different types in each mode, and invoke casts them back according to switchId. Because
 * each constructor sets both the mode and the field contents, the two always match.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextComposeLambda implements Function2 {
    /**
     * subject, detail and extra are typed Object because their contents change with the mode.
     */
    public final Object subject;
    public final boolean flag;
    public final Object detail;
    public final Function0 firstAction;
    public final Function0 secondAction;
    /**
     * In mode 0, extra is the last Function0 of showTextInput; in mode 1, it is the Modifier.
     */
    public final Object extra;
    public final int changedFlags;
    public final int defaultFlags;
    public final int switchId;

    /**
     * switchId 0: subject and detail hold Strings, and extra holds the third kotlin.jvm.functions.Function0 for
     * showTextInput.
     */
    public TextComposeLambda(String text, boolean flag, String secondText, Function0 actionCallback, Function0 actionCallback2, Function0 actionCallback3, int changedFlags, int defaultFlags) {
        this.switchId = 0;
        this.subject = text;
        this.flag = flag;
        this.detail = secondText;
        this.firstAction = actionCallback;
        this.secondAction = actionCallback2;
        this.extra = actionCallback3;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * switchId 1: subject holds the List, detail the kotlin.jvm.functions.Function1, and extra the Modifier for
     * showRecentStickers.
     */
    public TextComposeLambda(List list, Function0 actionCallback, Function1 valueCallback, Function0 actionCallback2, boolean flag, Modifier modifier, int changedFlags, int defaultFlags) {
        this.switchId = 1;
        this.subject = list;
        this.firstAction = actionCallback;
        this.detail = valueCallback;
        this.secondAction = actionCallback2;
        this.flag = flag;
        this.extra = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each constructor sets switchId to 0 or 1, so the default branch is always the sticker
        // mode.
        switch (this.switchId) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags = this.changedFlags;
                int defaultFlags = this.defaultFlags;
                // The casts hold because mode 0 stored Strings in subject and detail and a
                // Function0 in extra; a null String passes its cast unchanged.
                IconButtonComposable.showTextInput((String) this.subject, this.flag, (String) this.detail, this.firstAction, this.secondAction, (Function0) this.extra, composer, changedFlags, defaultFlags);
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int changedFlags2 = this.changedFlags;
                int defaultFlags2 = this.defaultFlags;
                // Mode 1 argument order is the list, firstAction, the Function1 from detail,
                // secondAction, flag, and the Modifier from extra, followed by both flag words.
                StickerUiKt.showRecentStickers((List) this.subject, this.firstAction, (Function1) this.detail, this.secondAction, this.flag, (Modifier) this.extra, composer2, changedFlags2, defaultFlags2);
                return UnitValue.INSTANCE;
        }
    }
}
