/*
 * Click handler for a profile contact row. Depending on which constructor built it, it either
 * opens the dialer with the user's phone number or opens the user's website with ACTION_VIEW. Both
 * branches start an Activity from the given Context and catch any Throwable, showing a toast
 * instead of letting the click fail. Both constructors accept a ColumnScopeInstance but do not
 * store it.
 */
package app.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.foundation.layout.ColumnScopeInstance;

import app.api.MessengerProfile;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import app.core.UnitValue;
import app.strings.StringFormat;

public final class ContactActionLauncher implements Function0 {
    public final Context $context;
    public final int variant;
    public final MessengerProfile $user;

    /**
     * Builds variant 1, the website branch. The other constructor takes its parameters in a
     * different order and builds the dialer branch.
     */
    public ContactActionLauncher(MessengerProfile messengerProfile, ColumnScopeInstance columnScopeInstance, Context context) {
        this.variant = 1;
        this.$user = messengerProfile;
        this.$context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        MessengerProfile messengerProfile = this.$user;
        Context context = this.$context;
        switch (i) {
            case 0:
                // A failure to start the dialer is caught and reported with a short toast, like
                // the link branch.
                try {
                    // ACTION_DIAL only puts the number in the dialer, and the user still has to
                    // place the call.
                    context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + messengerProfile.phone)));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    Toast.makeText(context, "Не удалось позвонить", 0).show();
                }
                return UnitValue.INSTANCE;
            default:
                UnitValue unitValue = UnitValue.INSTANCE;
                String str = messengerProfile.website;
                if (!StringsKt.startsWith(str, "http", false)) {
                    str = StringFormat.concat("https://", str);
                }
                Object result;
                // Success records Unit and a throw is wrapped as a Result failure, so the toast
                // below appears only when startActivity threw.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    result = unitValue;
                } catch (Throwable th2) {
                    result = ResultKt.createFailure(th2);
                }
                if (Result.exceptionOrNull(result) != null) {
                    Toast.makeText(context, "Не удалось открыть ссылку", 0).show();
                }
                return unitValue;
        }
    }

    /**
     * Builds variant 0, the dialer branch.
     */
    public ContactActionLauncher(ColumnScopeInstance columnScopeInstance, Context context, MessengerProfile messengerProfile) {
        this.variant = 0;
        this.$context = context;
        this.$user = messengerProfile;
    }
}
