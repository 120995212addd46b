/*
 * Composable Function2 that lays out five settings rows: avatar frames, premium, business account,
 * promo code and top-up. SettingsDivider calls separate the rows, and each row is wired to its own
 * captured callback. Four rows take a Material icon and a tint color; the top-up row instead takes
 * a painter from a drawable resource and CardGradient from ContactSettingsScreenKt. The call order
 * here is the order in which the rows are emitted.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RedeemKt;
import androidx.compose.material.icons.outlined.AutoAwesomeKt;
import androidx.compose.material.icons.outlined.StorefrontKt;
import androidx.compose.material.icons.outlined.WorkspacePremiumKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import app.ui.components.AvatarBubbleKt;
import app.ui.theme.ThemeKtKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaStoryItem implements Function2 {
    /**
     * One callback per row. The constructor stores them, and invoke passes each one as the tenth
     * argument to its matching row.
     */
    public final Function0 $onAvatarFramesClick;
    public final Function0 $onPremiumClick;
    public final Function0 $onBusinessClick;
    public final Function0 $onPromoClick;
    public final Function0 $onTopUpClick;

    public MediaStoryItem(Function0 $onAvatarFramesClick, Function0 $onPremiumClick, Function0 $onBusinessClick, Function0 $onPromoClick, Function0 $onTopUpClick) {
        this.$onAvatarFramesClick = $onAvatarFramesClick;
        this.$onPremiumClick = $onPremiumClick;
        this.$onBusinessClick = $onBusinessClick;
        this.$onPromoClick = $onPromoClick;
        this.$onTopUpClick = $onTopUpClick;
    }

    /**
     * Bridge from the erased Function2 signature: casts the arguments to Composer and int, calls
     * the typed invoke and returns Unit.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer is skipping, all five rows
        // are skipped together with skipToGroupEnd.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-137953076, $changed, -1, "me.twin.app.ui.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:207)");
            }
            AvatarBubbleKt.SettingsRow_YVnJamc("Рамки аватара", AutoAwesomeKt.getAutoAwesome(Icons.Outlined.INSTANCE), null, null, null, false, Color.box_impl(ThemeKtKt.getBrand()), null, true, this.$onAvatarFramesClick, $composer, 100663302, 188);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            // Premium row: the only icon row with a subtitle, a price string. It is tinted with
            // AccentGold instead of the brand color.
            AvatarBubbleKt.SettingsRow_YVnJamc("Twin Premium", WorkspacePremiumKt.getWorkspacePremium(Icons.Outlined.INSTANCE), null, null, "от 299 ₽", false, Color.box_impl(ContactSettingsScreenKt.AccentGold), null, true, this.$onPremiumClick, $composer, 102260742, 172);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Бизнес-аккаунт", StorefrontKt.getStorefront(Icons.Outlined.INSTANCE), null, null, null, false, Color.box_impl(ThemeKtKt.getBrand()), null, true, this.$onBusinessClick, $composer, 100663302, 188);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            // The promo row tints its icon with a fixed color built by ColorKt.Color from a
            // literal, not with a theme color.
            AvatarBubbleKt.SettingsRow_YVnJamc("Промокод", RedeemKt.getRedeem(Icons.Filled.INSTANCE), null, null, null, false, Color.box_impl(ColorKt.Color(4288376319L)), null, true, this.$onPromoClick, $composer, 102236166, 188);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            // The top-up row passes null for the vector icon and supplies a painter from
            // painterResource plus CardGradient. painterResource is therefore called inside this
            // composition with the same composer.
            AvatarBubbleKt.SettingsRow_YVnJamc("Пополнение твинов", null, PainterResources_androidKt.painterResource(2131230936, $composer, 0), null, null, false, null, ContactSettingsScreenKt.CardGradient, true, this.$onTopUpClick, $composer, 113246214, 122);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
