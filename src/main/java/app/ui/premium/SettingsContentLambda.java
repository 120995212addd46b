/*
 * Composable callback that renders the premium payment form. It hands a plan, payment info, a
 * loading flag, three texts, a one-argument action, an image Uri, a dialog flag and two
 * no-argument callbacks to PremiumComposables.payForm. Unlike the other callbacks here, it
 * forwards two captured ints after the composer: changed and then $force.
 */
package app.ui.premium;

import android.net.Uri;

import androidx.compose.runtime.Composer;

import app.api.PremiumPaymentInfo;
import app.api.PremiumPlan;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// kotlin.jvm.functions.Function2<Composer,Integer,Unit>
public final class SettingsContentLambda implements Function2 {
    public final PremiumPlan uiState;
    public final PremiumPaymentInfo planState;
    public final boolean isLoading;
    public final String name;
    public final String description;
    public final String price;
    public final Function1 onAction;
    public final Uri imageUri;
    public final Function0 onDismiss;
    public final boolean showDialog;
    public final Function0 onConfirm;
    public final int changed;
    public final int $force;

    /**
     * Values are stored exactly as given. onAction takes one argument, while onDismiss and
     * onConfirm take none.
     */
    public SettingsContentLambda(PremiumPlan uiState, PremiumPaymentInfo planState, boolean isLoading, String name, String description, String price, Function1 onAction, Uri imageUri, Function0 onDismiss, boolean showDialog, Function0 onConfirm, int changed, int $force) {
        this.uiState = uiState;
        this.planState = planState;
        this.isLoading = isLoading;
        this.name = name;
        this.description = description;
        this.price = price;
        this.onAction = onAction;
        this.imageUri = imageUri;
        this.onDismiss = onDismiss;
        this.showDialog = showDialog;
        this.onConfirm = onConfirm;
        this.changed = changed;
        this.$force = $force;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The caller's changed value must be an Integer or the cast fails, but only the captured
        // changed and $force reach payForm.
        int changedValue = (Integer) changedArg;
        PremiumComposables.payForm(uiState, planState, isLoading, name, description, price, onAction, imageUri, onDismiss, showDialog, onConfirm, composer, changed, $force);
        return UnitValue.INSTANCE;
    }
}
