/*
 * This click handler applies one privacy option, and classId picks both the setting and its value.
 * Values 0, 1 and 2 set who can call to "everyone", "contacts" or "nobody". Value 3 sets gifts
 * privacy to "posts", and any other value sets it to "gifts". Each branch passes the same scope,
 * context, settings and saving states and API client to the matching PrivacyScreenKt setter. The
 * two constructors differ only in the order of context and client.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class VisibilityOptionAction implements Function0 {
    public final int classId;
    public final CoroutineScope scope;
    public final MutableState settingsState;
    public final MutableState savingState;
    public final Context context;
    public final ApiClient api;

    public VisibilityOptionAction(CoroutineScope cVar, MutableState mutableState, MutableState mutableState2, Context context, ApiClient lVar, int i) {
        // classId is the last argument in both constructors. A value outside 0 to 3 selects the
        // gifts-privacy "gifts" branch.
        this.classId = i;
        this.scope = cVar;
        this.settingsState = mutableState;
        this.savingState = mutableState2;
        this.context = context;
        this.api = lVar;
    }

    public VisibilityOptionAction(CoroutineScope cVar, MutableState mutableState, MutableState mutableState2, ApiClient lVar, Context context, int i) {
        this.classId = i;
        this.scope = cVar;
        this.settingsState = mutableState;
        this.savingState = mutableState2;
        this.api = lVar;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The setter takes scope, context, settings, saving, value and client in that
                // order, which is not the constructor's order.
                PrivacyScreenKt.setWhoCanCallPrivacy(this.scope, this.context, this.settingsState, this.savingState, "everyone", this.api);
                return Unit.INSTANCE;
            case 1:
                PrivacyScreenKt.setWhoCanCallPrivacy(this.scope, this.context, this.settingsState, this.savingState, "contacts", this.api);
                return Unit.INSTANCE;
            case 2:
                PrivacyScreenKt.setWhoCanCallPrivacy(this.scope, this.context, this.settingsState, this.savingState, "nobody", this.api);
                return Unit.INSTANCE;
            case 3:
                PrivacyScreenKt.setGiftsPrivacy(this.scope, this.context, this.settingsState, this.savingState, "posts", this.api);
                return Unit.INSTANCE;
            // This is the default branch, so 4 or any other number outside 0 to 3 ends up here.
            default:
                PrivacyScreenKt.setGiftsPrivacy(this.scope, this.context, this.settingsState, this.savingState, "gifts", this.api);
                return Unit.INSTANCE;
        }
    }
}
