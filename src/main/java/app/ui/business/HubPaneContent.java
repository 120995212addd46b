/*
 * Draws the business settings hub as six navigation rows (profile, hours, greeting, auto-reply,
 * quick replies, chat labels) separated by dividers. Each row pairs an outlined icon and a Russian
 * title with a status line derived from the captured settings snapshot. Every row's click callback
 * is a CallbackDispatchAction over the shared onNavigate function with a distinct index from 13 to
 * 18. Each callback is remembered in its own replace group and rebuilt only when onNavigate
 * changes. The settings object is only read here.
 */
package app.ui.business;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.LabelKt;
import androidx.compose.material.icons.automirrored.outlined.ReplyKt;
import androidx.compose.material.icons.outlined.AccessTimeKt;
import androidx.compose.material.icons.outlined.ChatBubbleOutlineKt;
import androidx.compose.material.icons.outlined.StorefrontKt;
import androidx.compose.material.icons.outlined.WavingHandKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.api.TwintyBusinessSettings;
import app.ui.chats.CallbackDispatchAction;
import app.ui.components.AvatarBubbleKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HubPaneContent implements Function2 {
    /**
     * Snapshot read on every composition for the status texts; unlike onNavigate it is not passed
     * to composer.changed.
     */
    public final TwintyBusinessSettings $settings;
    /**
     * Single navigation callback shared by all six rows; the index wrapped with it is what tells
     * the rows apart.
     */
    public final Function1 $onNavigate;

    public HubPaneContent(TwintyBusinessSettings businessSettings, Function1 valueCallback) {
        this.$settings = businessSettings;
        this.$onNavigate = valueCallback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        // Low two bits equal to 2 while the composer is skipping means nothing changed, so the
        // whole hub is left as it was.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-727394246, i, -1, "me.twin.app.ui.business.BusinessHubPane.<anonymous>.<anonymous> (BusinessSettingsScreen.kt:325)");
        }
        ImageVector storefront = StorefrontKt.getStorefront(Icons.Outlined.INSTANCE);
        String intro = this.$settings.getIntro();
        // isBlank treats empty and whitespace-only intros alike: "" and "   " both show the
        // fallback "Description and address" instead.
        if (kotlin.text.StringsKt.isBlank(intro)) {
            intro = "Описание и адрес";
        }
        composer.startReplaceGroup(-2145955418);
        Function1 $this$HubNavActions$lambda$8 = this.$onNavigate;
        // Only onNavigate is checked for change; the index is constant per row, so the remembered
        // callback stays valid as long as the same function object is passed in.
        boolean changed = composer.changed($this$HubNavActions$lambda$8);
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = (CallbackDispatchAction) new CallbackDispatchAction($this$HubNavActions$lambda$8, 13);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceGroup();
        // renderNavRowDefault takes the click callback first, then the composer, icon, title
        // ("Business profile") and status text.
        BusinessSettingsKt.renderNavRowDefault((Function0) rememberedValue, composer, storefront, "Профиль бизнеса", intro);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector accessTime = AccessTimeKt.getAccessTime(Icons.Outlined.INSTANCE);
        // Status reflects isOpenNow at composition time, "Open now" or "Closed now", and refreshes
        // only when this lambda recomposes.
        String openStatus = this.$settings.isOpenNow() ? "Сейчас открыто" : "Сейчас закрыто";
        composer.startReplaceGroup(-2145946296);
        Function1 $this$HubNavActions$lambda$82 = this.$onNavigate;
        boolean changed2 = composer.changed($this$HubNavActions$lambda$82);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = (CallbackDispatchAction) new CallbackDispatchAction($this$HubNavActions$lambda$82, 14);
            composer.updateRememberedValue(rememberedValue2);
        }
        composer.endReplaceGroup();
        BusinessSettingsKt.renderNavRowDefault((Function0) rememberedValue2, composer, accessTime, "Часы работы", openStatus);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector wavingHand = WavingHandKt.getWavingHand(Icons.Outlined.INSTANCE);
        // "Enabled"/"Disabled" in neuter form, agreeing with the word for greeting; the auto-reply
        // row below uses the masculine forms.
        String greetingStatus = this.$settings.getGreetingEnabled() ? "Включено" : "Выключено";
        composer.startReplaceGroup(-2145938261);
        Function1 $this$HubNavActions$lambda$83 = this.$onNavigate;
        boolean changed3 = composer.changed($this$HubNavActions$lambda$83);
        Object rememberedValue3 = composer.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            rememberedValue3 = (CallbackDispatchAction) new CallbackDispatchAction($this$HubNavActions$lambda$83, 15);
            composer.updateRememberedValue(rememberedValue3);
        }
        composer.endReplaceGroup();
        BusinessSettingsKt.renderNavRowDefault((Function0) rememberedValue3, composer, wavingHand, "Приветствие", greetingStatus);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        // The reply and label icons come from the auto-mirrored set, so they flip in right-to-left
        // layouts while the others do not.
        ImageVector reply = ReplyKt.getReply(Icons.AutoMirrored.Outlined.INSTANCE);
        String awayStatus = this.$settings.getAwayEnabled()
                ? "Включён"
                : "Выключен";
        composer.startReplaceGroup(-2145930137);
        Function1 $this$HubNavActions$lambda$84 = this.$onNavigate;
        boolean changed4 = composer.changed($this$HubNavActions$lambda$84);
        Object rememberedValue4 = composer.rememberedValue();
        if (changed4 || rememberedValue4 == Composer.Companion.getEmpty()) {
            rememberedValue4 = (CallbackDispatchAction) new CallbackDispatchAction($this$HubNavActions$lambda$84, 16);
            composer.updateRememberedValue(rememberedValue4);
        }
        composer.endReplaceGroup();
        BusinessSettingsKt.renderNavRowDefault((Function0) rememberedValue4, composer, reply, "Автоответ", awayStatus);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector chatBubbleOutline = ChatBubbleOutlineKt.getChatBubbleOutline(Icons.Outlined.INSTANCE);
        // The count is followed by " шт." (pieces): three quick replies give "3 шт.", and an empty
        // list gives "0 шт.".
        String str = String.valueOf(this.$settings.getQuickReplies().size()) + " шт.";
        composer.startReplaceGroup(-2145922513);
        Function1 $this$HubNavActions$lambda$85 = this.$onNavigate;
        boolean changed5 = composer.changed($this$HubNavActions$lambda$85);
        Object rememberedValue5 = composer.rememberedValue();
        if (changed5 || rememberedValue5 == Composer.Companion.getEmpty()) {
            rememberedValue5 = (CallbackDispatchAction) new CallbackDispatchAction($this$HubNavActions$lambda$85, 17);
            composer.updateRememberedValue(rememberedValue5);
        }
        composer.endReplaceGroup();
        BusinessSettingsKt.renderNavRowDefault((Function0) rememberedValue5, composer, chatBubbleOutline, "Быстрые ответы", str);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector label = LabelKt.getLabel(Icons.AutoMirrored.Outlined.INSTANCE);
        // Same count format for chat labels, e.g. five labels show "5 шт.".
        String str2 = String.valueOf(this.$settings.getLabels().size()) + " шт.";
        composer.startReplaceGroup(-2145914903);
        Function1 $this$HubNavActions$lambda$86 = this.$onNavigate;
        boolean changed6 = composer.changed($this$HubNavActions$lambda$86);
        Object rememberedValue6 = composer.rememberedValue();
        if (changed6 || rememberedValue6 == Composer.Companion.getEmpty()) {
            rememberedValue6 = (CallbackDispatchAction) new CallbackDispatchAction($this$HubNavActions$lambda$86, 18);
            composer.updateRememberedValue(rememberedValue6);
        }
        composer.endReplaceGroup();
        // The labels row is last and has no divider after it.
        BusinessSettingsKt.renderNavRowDefault((Function0) rememberedValue6, composer, label, "Метки чатов", str2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
