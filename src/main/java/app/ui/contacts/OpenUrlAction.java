/*
 * Click handler that sends an invite to a contact through ContactsScreenKt.sendInvite with the
 * stored url, using a fixed link instead when the url is blank.
 */
package app.ui.contacts;

import android.content.Context;

import app.chat.MessengerContact;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;

public final class OpenUrlAction implements Function0 {
    public final int kind;
    public final Context context;
    public final MessengerContact contact;
    public final String url;

    /**
     * kind comes last in the arguments, and both of its branches take the same path.
     */
    public OpenUrlAction(Context context, MessengerContact contact, String url, int kindValue) {
        this.kind = kindValue;
        this.context = context;
        this.contact = contact;
        this.url = url;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    String link = url;
                    // When kotlin.text.StringsKt.isBlank accepts url, a fixed fallback link is sent instead.
                    String target = kotlin.text.StringsKt.isBlank(link) ? "https://messenger.example" : link;
                    ContactsScreenKt.sendInvite(context, contact, target);
                    return UnitValue.INSTANCE;
                }
            default:
                {
                    String link = url;
                    // Any kind other than 0 repeats branch 0, including the blank check. A url
                    // made only of spaces counts as blank too.
                    String target = kotlin.text.StringsKt.isBlank(link) ? "https://messenger.example" : link;
                    ContactsScreenKt.sendInvite(context, contact, target);
                    return UnitValue.INSTANCE;
                }
        }
    }
}
