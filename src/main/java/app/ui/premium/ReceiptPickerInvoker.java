/*
 * Captures every input of the payment form and replays them into TwinTopupScreenKt.showPayForm
 * when called with a Composer. This lets the form be stored and drawn later as a two-argument
 * function.
 */
package app.ui.premium;

import android.net.Uri;

import androidx.compose.runtime.Composer;

import app.api.GiftRecipient;
import app.api.PaymentInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReceiptPickerInvoker implements Function2 {
    public final boolean enabled;
    public final Function0 onAction;
    public final Function0 onDismiss;
    public final GiftRecipient recipient;
    public final PaymentInfo config;
    public final String text;
    public final Function1 onTextChange;
    public final Uri receiptUri;
    public final int changed;

    /**
     * The parameter order here differs from the field order; showPayForm receives the values in
     * this parameter order.
     */
    public ReceiptPickerInvoker(GiftRecipient giftRecipient, PaymentInfo paymentInfo, String str, Function1 onTextChange, Uri uri, Function0 onDismiss, boolean z, Function0 onAction, int i) {
        super();
        this.recipient = giftRecipient;
        this.config = paymentInfo;
        this.text = str;
        this.onTextChange = onTextChange;
        this.receiptUri = uri;
        this.onDismiss = onDismiss;
        this.enabled = z;
        this.onAction = onAction;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is ignored. The stored changed flags are passed on unchanged, after
        // the Composer.
        TwinTopupScreenKt.showPayForm(this.recipient, this.config, this.text, this.onTextChange, this.receiptUri, this.onDismiss, this.enabled, this.onAction, (Composer) obj, this.changed);
        return Unit.INSTANCE;
    }
}
