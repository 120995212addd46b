/*
 * This composable content draws three privacy switches, for hiding the bio, the city and the
 * website, with dividers between them. Each switch reads its checked value from the current
 * settings in settingsState. Each change handler is remembered in its own replace group. Every
 * handler is a PrivacyToggleAction built from the same scope, states, context and client, and the
 * handlers differ only in the final integer: 5, 6 or 7. The generic Function2 invoke adapts the
 * call to the typed composable invoke.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.InfoKt;
import androidx.compose.material.icons.outlined.LanguageKt;
import androidx.compose.material.icons.outlined.LocationOnKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.api.ApiClient;
import app.api.TwintyPrivacySettings;
import app.ui.components.AvatarBubbleKt;
import app.ui.gifts.PrivacyToggleAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PrivacySettingsContent implements Function2 {
    public final CoroutineScope $settingsViewModel;
    public final ApiClient $viewModel;
    public final Context $context;
    public final MutableState $settingsState;
    public final MutableState $visibilityState;

    public PrivacySettingsContent(CoroutineScope coroutineScope, Context context, MutableState mutableState, ApiClient lVar, MutableState mutableState2) {
        this.$settingsViewModel = coroutineScope;
        this.$viewModel = lVar;
        this.$context = context;
        this.$settingsState = mutableState;
        this.$visibilityState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The flags arrive as a boxed Number and are unboxed so that the typed overload can decide
        // whether to skip.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // (i & 3) == 2 means the parent reports no change and no forced recomposition. If the
        // composer also allows skipping, the previous output is kept. For example, i = 2 returns
        // at once, while i = 3 redraws.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing is paired: traceEventEnd at the bottom runs only under the same condition.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1561395126, i, -1, "me.twin.app.ui.settings.PrivacyScreen.<anonymous>.<anonymous>.<anonymous> (PrivacyScreen.kt:328)");
        }
        // Reading the state during composition subscribes to it, so a new settings value
        // recomposes this content and updates the switch.
        boolean hideBio = ((TwintyPrivacySettings) this.$settingsState.getValue()).hideBio;
        composer.startReplaceGroup(-13270642);
        // The non-short-circuit | calls changedInstance for all three captures on every pass, so
        // each one is recorded. The handler is rebuilt if any of them changed.
        boolean changedSettingsViewModel = composer.changedInstance(this.$settingsViewModel) | composer.changedInstance(this.$viewModel) | composer.changedInstance(this.$context);
        Object rememberedValue = composer.rememberedValue();
        // The remembered handler is reused unless a checked capture changed or this is the first
        // composition (Empty). Keeping the same instance avoids giving SettingsSwitchRow a new
        // lambda on every recomposition.
        if (changedSettingsViewModel || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new PrivacyToggleAction(this.$settingsViewModel, this.$visibilityState, this.$settingsState, this.$context, this.$viewModel, 5);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceGroup();
        AvatarBubbleKt.SettingsSwitchRow("Скрыть «О себе»", InfoKt.getInfo(Icons.Outlined.INSTANCE), "Другие не увидят ваше био в профиле", hideBio, (Function1) rememberedValue, composer, 390, 0);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        boolean hideLocation = ((TwintyPrivacySettings) this.$settingsState.getValue()).hideLocation;
        // Each switch gets its own replace group with a distinct key, so the three remembered
        // handlers stay in separate slots.
        composer.startReplaceGroup(-13251203);
        boolean changedSettingsViewModel2 = composer.changedInstance(this.$settingsViewModel) | composer.changedInstance(this.$viewModel) | composer.changedInstance(this.$context);
        Object rememberedValue2 = composer.rememberedValue();
        if (changedSettingsViewModel2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            // Built the same way as the bio handler except for the final 6.
            rememberedValue2 = new PrivacyToggleAction(this.$settingsViewModel, this.$visibilityState, this.$settingsState, this.$context, this.$viewModel, 6);
            composer.updateRememberedValue(rememberedValue2);
        }
        composer.endReplaceGroup();
        AvatarBubbleKt.SettingsSwitchRow("Скрыть город", LocationOnKt.getLocationOn(Icons.Outlined.INSTANCE), "Город будет виден только вам", hideLocation, (Function1) rememberedValue2, composer, 390, 0);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        boolean hideWebsite = ((TwintyPrivacySettings) this.$settingsState.getValue()).hideWebsite;
        composer.startReplaceGroup(-13231174);
        boolean changedSettingsViewModel3 = composer.changedInstance(this.$settingsViewModel) | composer.changedInstance(this.$viewModel) | composer.changedInstance(this.$context);
        Object rememberedValue3 = composer.rememberedValue();
        if (changedSettingsViewModel3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            // The final 7 is the only difference from the other two handlers.
            rememberedValue3 = new PrivacyToggleAction(this.$settingsViewModel, this.$visibilityState, this.$settingsState, this.$context, this.$viewModel, 7);
            composer.updateRememberedValue(rememberedValue3);
        }
        composer.endReplaceGroup();
        AvatarBubbleKt.SettingsSwitchRow("Скрыть сайт", LanguageKt.getLanguage(Icons.Outlined.INSTANCE), "Ссылка на сайт не будет видна другим", hideWebsite, (Function1) rememberedValue3, composer, 390, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
