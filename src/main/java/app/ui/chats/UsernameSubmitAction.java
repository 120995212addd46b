/*
 * Click handler that submits a username-based request in the background through one of three
 * coroutine tasks chosen by kind. Kind 0 uses SubmitUsernameTask, kind 1 OpenInviteSuspend, and
 * any other kind OpenInviteLambda. Each branch does nothing while sending holds true and shows a
 * short Toast when the handle is blank. Otherwise it sets sending to true and launches its task
 * with the context, both names, the repository, targetId and the sending state. This class only
 * ever sets sending to true; the launched task receives the state itself.
 */
package app.ui.chats;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Brush;

import java.util.List;

import app.api.ApiClient;
import app.ui.contacts.OpenInviteSuspend;
import app.ui.settings.OpenInviteLambda;
import app.ui.settings.SettingsScreenKt;
import app.util.ModifierExt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class UsernameSubmitAction implements Function0 {
    public final int kind;
    public final String usernameInput;
    public final Context context;
    public final CoroutineScope scope;
    /**
     * sending must hold a Boolean. In every branch a null value throws NullPointerException on
     * unboxing.
     */
    public final MutableState sending;
    public final String displayName;
    public final String username;
    public final ApiClient repository;
    public final int targetId;

    public UsernameSubmitAction(String usernameInput, Context context, CoroutineScope scope, MutableState sending,
            String displayName, String username, ApiClient repository, int targetId, int kind) {
        this.kind = kind;
        this.usernameInput = usernameInput;
        this.context = context;
        this.scope = scope;
        this.sending = sending;
        this.displayName = displayName;
        this.username = username;
        this.repository = repository;
        this.targetId = targetId;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 pass this value through ModifierExt.formatHandle with "@". The default
        // branch reads the field again and uses it unformatted.
        String usernameInput = this.usernameInput;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = this.scope;
        switch (kind) {
            case 0:
                {
                    List items = StartCommunicationScreenKt.items;
                    MutableState sending = this.sending;
                    // While a task started earlier keeps sending at true, repeated taps return
                    // without doing anything.
                    if (!(Boolean) sending.getValue()) {
                        // The blank check uses formatHandle's result, and that same result is what
                        // the task receives as the handle.
                        String handle = ModifierExt.formatHandle(usernameInput, "@");
                        boolean blank = kotlin.text.StringsKt.isBlank(handle);
                        Context context = this.context;
                        if (blank) {
                            // Duration 0 is Toast.LENGTH_SHORT. sending stays false, so the user
                            // can try again.
                            Toast.makeText(context,
                                    "\u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0443\u043a\u0430\u0436\u0438\u0442\u0435 username \u0432 \u043f\u0440\u043e\u0444\u0438\u043b\u0435",
                                    0).show();
                        } else {
                            // sending is set before the launch, so a tap that arrives before the
                            // task runs is already blocked.
                            sending.setValue(Boolean.TRUE);
                            ApiClient repository = this.repository;
                            int targetId = this.targetId;
                            String displayName = this.displayName;
                            String username = this.username;
                            // launch returns at once and invoke returns Unit without waiting for
                            // the task.
                            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SubmitUsernameTask(context, displayName, handle, username, repository,
                                            targetId, sending, null));
                        }
                    }
                    return unit;
                }
            case 1:
                {
                    MutableState sending = this.sending;
                    // The same flow as kind 0, except that the task launched is OpenInviteSuspend
                    // with the same arguments.
                    if (!(Boolean) sending.getValue()) {
                        String handle = ModifierExt.formatHandle(usernameInput, "@");
                        boolean blank = kotlin.text.StringsKt.isBlank(handle);
                        Context context = this.context;
                        if (blank) {
                            Toast.makeText(context,
                                    "\u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0443\u043a\u0430\u0436\u0438\u0442\u0435 username \u0432 \u043f\u0440\u043e\u0444\u0438\u043b\u0435",
                                    0).show();
                        } else {
                            sending.setValue(Boolean.TRUE);
                            ApiClient repository = this.repository;
                            int targetId = this.targetId;
                            String displayName = this.displayName;
                            String username = this.username;
                            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OpenInviteSuspend(context, displayName, handle, username, repository,
                                            targetId, sending, null));
                        }
                    }
                    return unit;
                }
            default:
                {
                    Brush brush = SettingsScreenKt.cardGradient;
                    MutableState sending = this.sending;
                    if (!(Boolean) sending.getValue()) {
                        String rawUsername = this.usernameInput;
                        // The default branch tests the raw usernameInput for blankness and hands
                        // it to OpenInviteLambda without formatHandle.
                        boolean blank = kotlin.text.StringsKt.isBlank(rawUsername);
                        Context context = this.context;
                        if (blank) {
                            Toast.makeText(context,
                                    "\u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u0443\u043a\u0430\u0436\u0438\u0442\u0435 username \u0432 \u043f\u0440\u043e\u0444\u0438\u043b\u0435",
                                    0).show();
                        } else {
                            // As in the other branches, sending is set to true before the launch,
                            // so a second tap is blocked until the value changes.
                            sending.setValue(Boolean.TRUE);
                            ApiClient repository = this.repository;
                            int targetId = this.targetId;
                            String displayName = this.displayName;
                            String username = this.username;
                            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new OpenInviteLambda(context, displayName, rawUsername, username, repository,
                                            targetId, sending, null));
                        }
                    }
                    return unit;
                }
        }
    }
}
