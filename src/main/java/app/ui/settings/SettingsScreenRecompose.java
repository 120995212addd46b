package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;

/**
 * Restart callback that calls SettingsScreen again with exactly the captured arguments and flag
 * words when its scope is recomposed.
 */
public final class SettingsScreenRecompose implements P2.e_2 {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final int firstNumber;
    public final ApiClient apiClient;
    public final String fifthText;
    public final String sixthText;
    public final P2.a_2 firstAction;
    public final P2.a_2 secondAction;
    public final P2.a_2 thirdAction;
    public final P2.a_2 fourthAction;
    public final P2.a_2 fifthAction;
    public final P2.a_2 sixthAction;
    public final P2.a_2 seventhAction;
    public final P2.a_2 eighthAction;
    public final P2.a_2 ninthAction;
    public final P2.a_2 tenthAction;
    public final P2.a_2 eleventhAction;
    public final P2.a_2 twelfthAction;
    public final P2.a_2 thirteenthAction;
    public final int secondNumber;
    public final P2.a_2 fourteenthAction;
    public final P2.a_2 fifteenthAction;
    public final P2.a_2 sixteenthAction;
    public final P2.a_2 seventeenthAction;
    public final P2.a_2 eighteenthAction;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int defaults;

    /**
     * Order must match SettingsScreen's parameter list exactly. Most parameters share the type
     * P2.a_2, so a swapped pair still compiles and wires the wrong action to a row.
     */
    public SettingsScreenRecompose(String firstText, String secondText, String thirdText, String fourthText, int firstNumber, ApiClient apiClient, String fifthText, String sixthText, P2.a_2 firstAction, P2.a_2 secondAction, P2.a_2 thirdAction, P2.a_2 fourthAction, P2.a_2 fifthAction, P2.a_2 sixthAction, P2.a_2 seventhAction, P2.a_2 eighthAction, P2.a_2 ninthAction, P2.a_2 tenthAction, P2.a_2 eleventhAction, P2.a_2 twelfthAction, P2.a_2 thirteenthAction, int secondNumber, P2.a_2 fourteenthAction, P2.a_2 fifteenthAction, P2.a_2 sixteenthAction, P2.a_2 seventeenthAction, P2.a_2 eighteenthAction, int changed, int changed1, int changed2, int defaults) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 1 set, which forces the restarted call to run rather
        // than skip. All three words pass through updateChangedFlags. defaults is passed unchanged
        // so omitted arguments keep their default values.
        SettingsScreenKt.SettingsScreen(this.firstText, this.secondText, this.thirdText, this.fourthText, this.firstNumber, this.apiClient, this.fifthText, this.sixthText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.fifthAction, this.sixthAction, this.seventhAction, this.eighthAction, this.ninthAction, this.tenthAction, this.eleventhAction, this.twelfthAction, this.thirteenthAction, this.secondNumber, this.fourteenthAction, this.fifteenthAction, this.sixteenthAction, this.seventeenthAction, this.eighteenthAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.changed2), this.defaults);
        return C2.B_2.a;
    }
}
