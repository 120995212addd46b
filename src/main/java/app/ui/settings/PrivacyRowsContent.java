/*
 * Composable content for two switch rows on the privacy screen. Each row shows one boolean field
 * of the TwintyPrivacySettings held in privacyState: hidePhone for the first and hideFindByPhone
 * for the second, with a divider between them. Every change handler is a PrivacyToggleAction that
 * receives the scope, hideState, privacyState, Context and ApiClient plus a code: 2 for the first
 * row and 3 for the second. privacyState is read during composition, so a new settings value makes
 * this content recompose and the switches follow it.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.PersonSearchKt;
import androidx.compose.material.icons.outlined.PhoneKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.ApiClient;
import app.api.TwintyPrivacySettings;
import app.ui.components.AvatarBubbleKt;
import app.ui.gifts.PrivacyToggleAction;

public final class PrivacyRowsContent implements kotlin.jvm.functions.Function2 {
    public final Context context;
    public final MutableState hideState;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState privacyState;
    public final ApiClient settings;

    /**
     * privacyState is the third argument and hideState the fifth; swapping them would hand
     * PrivacyToggleAction the wrong state in each slot.
     */
    public PrivacyRowsContent(kotlinx.coroutines.CoroutineScope coroutineScope, Context context, MutableState mutableState, ApiClient apiClient, MutableState mutableState2) {
        this.scope = coroutineScope;
        this.settings = apiClient;
        this.context = context;
        this.privacyState = mutableState;
        this.hideState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1322650158, changed, -1, "me.twin.app.ui.settings.PrivacyScreen.<anonymous>.<anonymous>.<anonymous> (PrivacyScreen.kt:272)");
            }
            ImageVector phone = PhoneKt.getPhone(Icons.Outlined.INSTANCE);
            // The cast requires privacyState to hold a TwintyPrivacySettings. Any other value
            // throws ClassCastException here, and null throws NullPointerException on the field
            // read.
            boolean z = ((TwintyPrivacySettings) this.privacyState.getValue()).hidePhone;
            composer.startReplaceGroup(-13356940);
            // Handlers are rebuilt when the scope, ApiClient or Context instance changes, but not
            // when either MutableState changes. A new state object passed in later is therefore
            // not seen by a cached handler.
            boolean zChangedInstance = composer.changedInstance(this.scope) | composer.changedInstance(this.settings) | composer.changedInstance(this.context);
            Object objRememberedValue = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new PrivacyToggleAction(this.scope, this.hideState, this.privacyState, this.context, this.settings, 2);
                composer.updateRememberedValue(objRememberedValue);
            }
            composer.endReplaceGroup();
            AvatarBubbleKt.SettingsSwitchRow("Скрыть номер", phone, "Другие не увидят ваш номер в профиле", z, (kotlin.jvm.functions.Function1) objRememberedValue, composer, 390, 0);
            AvatarBubbleKt.SettingsDivider(composer, 0);
            ImageVector personSearch = PersonSearchKt.getPersonSearch(Icons.Outlined.INSTANCE);
            boolean z2 = ((TwintyPrivacySettings) this.privacyState.getValue()).hideFindByPhone;
            composer.startReplaceGroup(-13336351);
            boolean zChangedInstance2 = composer.changedInstance(this.scope) | composer.changedInstance(this.settings) | composer.changedInstance(this.context);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                // Differs from the first handler only in its code, 3; it is attached to the
                // hideFindByPhone switch.
                objRememberedValue2 = new PrivacyToggleAction(this.scope, this.hideState, this.privacyState, this.context, this.settings, 3);
                composer.updateRememberedValue(objRememberedValue2);
            }
            composer.endReplaceGroup();
            AvatarBubbleKt.SettingsSwitchRow("Не находить по номеру", personSearch, "Скрыть аккаунт из поиска по телефонной книге", z2, (kotlin.jvm.functions.Function1) objRememberedValue2, composer, 390, 0);
            // Closes the trace section opened above under the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
