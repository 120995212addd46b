/*
 * Submits contact details and then runs a follow-up action, as one no-argument callback. invoke
 * passes the stored int, boolean, result callback and three MutableState holders to
 * ContactSettingsScreenKt.submitContact. It then calls the stored Function0 and returns
 * UnitValue.INSTANCE.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.core.UnitValue;

public final class ActionWithResetCallback implements Function0 {
    /**
     * Arguments are stored by position, not by name. The second goes to id, the third to flag, and
     * lastName, phone and notes fill firstNameState, lastNameState and phoneState in that order.
     */
    public ActionWithResetCallback(Function0 viewModel, int firstName, boolean context, Function1 showEdit, MutableState lastName, MutableState phone, MutableState notes) {
        this.action = viewModel;
        this.id = firstName;
        this.flag = context;
        this.onResult = showEdit;
        this.firstNameState = lastName;
        this.lastNameState = phone;
        this.phoneState = notes;
    }

    @Override
    public final Object invoke() {
        ContactSettingsScreenKt.submitContact(this.id, this.flag, this.onResult, this.firstNameState, this.lastNameState, this.phoneState);
        // The follow-up runs only after submitContact returns. If submitContact throws, action is
        // never invoked.
        this.action.invoke();
        return UnitValue.INSTANCE;
    }

    public final Function0 action;
    public final int id;
    public final boolean flag;
    public final Function1 onResult;
    public final MutableState firstNameState;
    public final MutableState lastNameState;
    public final MutableState phoneState;
}
