/*
 * Draws three settings rows separated by dividers: the user's QR code, the profile channel and an
 * invite-friends action. The QR and channel rows use the captured click functions directly. The
 * invite row's handler is a UsernameSubmitAction assembled from the captured texts, context,
 * scope, API client, invite number and loading state, and kept in a remembered slot. inviteLoading
 * is read during composition, so a change to it recomposes this content and switches the invite
 * row's title.
 */
package app.ui.settings;

import app.ui.chats.UsernameSubmitAction;
import app.ui.components.AvatarBubbleKt;
import app.ui.theme.ThemeKtKt;
import app.api.ApiClient;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CampaignKt;
import androidx.compose.material.icons.filled.LinkKt;
import androidx.compose.material.icons.filled.QrCode2Kt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class SettingsScreenContent implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onQrClick;
    public final int channelId;
    public final kotlin.jvm.functions.Function0 onChannelClick;
    public final String inviteFirstText;
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final String inviteSecondText;
    public final String inviteThirdText;
    public final ApiClient apiClient;
    public final int inviteNumber;
    public final MutableState inviteLoading;

    public SettingsScreenContent(kotlin.jvm.functions.Function0 onQrClick, int channelId, kotlin.jvm.functions.Function0 onChannelClick, String inviteFirstText, Context context, kotlinx.coroutines.CoroutineScope scope, String inviteSecondText, String inviteThirdText, ApiClient apiClient, int inviteNumber, MutableState inviteLoading) {
        this.onQrClick = onQrClick;
        this.channelId = channelId;
        this.onChannelClick = onChannelClick;
        this.inviteFirstText = inviteFirstText;
        this.context = context;
        this.scope = scope;
        this.inviteSecondText = inviteSecondText;
        this.inviteThirdText = inviteThirdText;
        this.apiClient = apiClient;
        this.inviteNumber = inviteNumber;
        this.inviteLoading = inviteLoading;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int iIntValue) {
        // Drawing is skipped only when the low two flag bits equal 2 and the composer is skipping.
        // Bit 0 set, as in 3, forces the rows to be drawn.
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2122910429, iIntValue, -1, "me.twin.app.ui.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:151)");
        }
        ImageVector qrCode2 = QrCode2Kt.getQrCode2(Icons.Filled.INSTANCE);
        // The brand color is read once and boxed separately for the QR and channel rows, so both
        // share one tint, while the invite row uses the purple accent.
        long j = ThemeKtKt.getBrand();
        AvatarBubbleKt.SettingsRow_YVnJamc("Мой QR-код", qrCode2, null, null, null, false, Color.box_impl(j), null, true, this.onQrClick, composer, 100663302, 188);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        // A channelId above 0 shows the linked label, and 0 or a negative value shows the
        // not-chosen label. For example, 12 gives linked and 0 gives not chosen.
        AvatarBubbleKt.SettingsRow_YVnJamc("Канал в профиле", CampaignKt.getCampaign(Icons.Filled.INSTANCE), null, null, this.channelId > 0 ? "Привязан" : "Не выбран", false, Color.box_impl(j), null, true, this.onChannelClick, composer, 100663302, 172);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        // The title follows the loading flag: true gives the preparing-invitation text, and false
        // gives the invite-friends text.
        String str = ((Boolean) this.inviteLoading.getValue()).booleanValue() ? "Готовим приглашение…" : "Пригласить друзей";
        ImageVector link = LinkKt.getLink(Icons.Filled.INSTANCE);
        Color colorBox_impl = Color.box_impl(SettingsScreenKt.getAccentPurple());
        composer.startReplaceGroup(1567291331);
        String str2 = this.inviteFirstText;
        boolean zChanged = composer.changed(str2);
        Context context = this.context;
        // Seven inputs are combined with a non-short-circuit or, so every changed call runs and
        // records its value, and the handler is rebuilt when any of them differs. inviteLoading is
        // handed to the handler but not compared, so replacing it alone does not rebuild the
        // handler.
        boolean zChangedInstance = zChanged | composer.changedInstance(context) | composer.changedInstance(this.scope) | composer.changed(this.inviteSecondText) | composer.changed(this.inviteThirdText) | composer.changedInstance(this.apiClient) | composer.changed(this.inviteNumber);
        Object objRememberedValue = composer.rememberedValue();
        if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new UsernameSubmitAction(str2, context, this.scope, this.inviteLoading, this.inviteSecondText, this.inviteThirdText, this.apiClient, this.inviteNumber, 2);
            composer.updateRememberedValue(objRememberedValue);
        }
        composer.endReplaceGroup();
        // The remembered Object is cast to Function0 here, so the stored UsernameSubmitAction must
        // implement it. Otherwise this line throws ClassCastException.
        AvatarBubbleKt.SettingsRow_YVnJamc(str, link, null, null, null, false, colorBox_impl, null, false, (kotlin.jvm.functions.Function0) objRememberedValue, composer, 102236160, 188);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
