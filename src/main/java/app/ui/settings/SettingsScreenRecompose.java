/*
 * Restart lambda that calls SettingsScreen again with every argument captured from the original
 * call: six strings with an int and the API client among them, then eighteen click callbacks with
 * a second int between the thirteenth and fourteenth. It also keeps three changed-flag words and a
 * defaults mask. invoke only casts and unboxes what it receives and replays the stored values.
 * Each restart therefore draws the screen from the same inputs the first call had, with six
 * trailing arguments passed as null.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;

public final class SettingsScreenRecompose implements kotlin.jvm.functions.Function2 {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    /**
     * firstNumber sits between the fourth text and the API client in the positional call, so it
     * has to stay in that slot.
     */
    public final int firstNumber;
    public final ApiClient apiClient;
    public final String fifthText;
    public final String sixthText;
    public final kotlin.jvm.functions.Function0 firstAction;
    public final kotlin.jvm.functions.Function0 secondAction;
    public final kotlin.jvm.functions.Function0 thirdAction;
    public final kotlin.jvm.functions.Function0 fourthAction;
    public final kotlin.jvm.functions.Function0 fifthAction;
    public final kotlin.jvm.functions.Function0 sixthAction;
    public final kotlin.jvm.functions.Function0 seventhAction;
    public final kotlin.jvm.functions.Function0 eighthAction;
    public final kotlin.jvm.functions.Function0 ninthAction;
    public final kotlin.jvm.functions.Function0 tenthAction;
    public final kotlin.jvm.functions.Function0 eleventhAction;
    public final kotlin.jvm.functions.Function0 twelfthAction;
    public final kotlin.jvm.functions.Function0 thirteenthAction;
    /**
     * secondNumber is the only non-callback value among the trailing arguments. It is passed
     * between thirteenthAction and fourteenthAction.
     */
    public final int secondNumber;
    public final kotlin.jvm.functions.Function0 fourteenthAction;
    public final kotlin.jvm.functions.Function0 fifteenthAction;
    public final kotlin.jvm.functions.Function0 sixteenthAction;
    public final kotlin.jvm.functions.Function0 seventeenthAction;
    public final kotlin.jvm.functions.Function0 eighteenthAction;
    /**
     * changed, changed1 and changed2 are the original call's flag words, in order, and are
     * replayed into SettingsScreen's first three flag positions.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    /**
     * invoke ors 0xF8000000 into this mask, which sets bits 27 through 31. With a stored defaults
     * of 0, the value passed is 0xF8000000, and 1 is passed as the final word.
     */
    public final int defaults;

    /**
     * Order must match SettingsScreen's parameter list exactly. Most parameters share the type
     * kotlin.jvm.functions.Function0, so a swapped pair still compiles and wires the wrong action to a row.
     */
    public SettingsScreenRecompose(String firstText, String secondText, String thirdText, String fourthText, int firstNumber, ApiClient apiClient, String fifthText, String sixthText, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, kotlin.jvm.functions.Function0 thirdAction, kotlin.jvm.functions.Function0 fourthAction, kotlin.jvm.functions.Function0 fifthAction, kotlin.jvm.functions.Function0 sixthAction, kotlin.jvm.functions.Function0 seventhAction, kotlin.jvm.functions.Function0 eighthAction, kotlin.jvm.functions.Function0 ninthAction, kotlin.jvm.functions.Function0 tenthAction, kotlin.jvm.functions.Function0 eleventhAction, kotlin.jvm.functions.Function0 twelfthAction, kotlin.jvm.functions.Function0 thirteenthAction, int secondNumber, kotlin.jvm.functions.Function0 fourteenthAction, kotlin.jvm.functions.Function0 fifteenthAction, kotlin.jvm.functions.Function0 sixteenthAction, kotlin.jvm.functions.Function0 seventeenthAction, kotlin.jvm.functions.Function0 eighteenthAction, int changed, int changed1, int changed2, int defaults) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.firstNumber = firstNumber;
        this.apiClient = apiClient;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.sixthAction = sixthAction;
        this.seventhAction = seventhAction;
        this.eighthAction = eighthAction;
        this.ninthAction = ninthAction;
        this.tenthAction = tenthAction;
        this.eleventhAction = eleventhAction;
        this.twelfthAction = twelfthAction;
        this.thirteenthAction = thirteenthAction;
        this.secondNumber = secondNumber;
        this.fourteenthAction = fourteenthAction;
        this.fifteenthAction = fifteenthAction;
        this.sixteenthAction = sixteenthAction;
        this.seventeenthAction = seventeenthAction;
        this.eighteenthAction = eighteenthAction;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; any other object throws ClassCastException before
        // SettingsScreen is reached.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 1 set, which forces the restarted call to run rather
        // than skip. All three words pass through updateChangedFlags (the fourth is 0). defaults
        // keeps the omitted arguments' defaults, and also marks the six later callbacks (Premium,
        // promo code, top-up, documents, about, channel), which this lambda does not hold.
        SettingsScreenKt.SettingsScreen(this.firstText, this.secondText, this.thirdText, this.fourthText, this.firstNumber, this.apiClient, this.fifthText, this.sixthText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.sixthAction, this.seventhAction, this.eighthAction, this.ninthAction, this.tenthAction, this.eleventhAction, this.twelfthAction, this.thirteenthAction, this.secondNumber, this.fourteenthAction, this.fifteenthAction, this.sixteenthAction, this.seventeenthAction, this.eighteenthAction, null, null, null, null, null, null, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.changed2), 0, this.defaults | 0xF8000000, 1);
        // Unit is returned whatever SettingsScreen does, matching the Function2 contract.
        return kotlin.Unit.INSTANCE;
    }
}
