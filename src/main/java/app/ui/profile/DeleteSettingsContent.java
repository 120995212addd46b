/*
 * Draws the account removal section of profile settings: a delete-profile row, a divider, then a
 * delete-account row, each with a click handler stored with Compose remember. The first row's
 * subtitle is picked from the current value of $errorCount$delegate, so it follows that int state
 * whenever this block recomposes.
 */
package app.ui.profile;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.ui.components.AvatarBubbleKt;

public final class DeleteSettingsContent implements kotlin.jvm.functions.Function2 {
    public final MutableIntState $errorCount$delegate;
    public final MutableState $navigator$delegate;
    public final MutableState $showDeleteAccount$delegate;
    public final MutableState $deleteAccountAction$delegate;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-993306842, $changed, -1, "me.twin.app.ui.profile.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:539)");
        }
        int intValue = this.$errorCount$delegate.getIntValue();
        // A value of 1 picks the one-month text and 3 picks the three-month text. Every other
        // value, such as 0 or 6, falls to the six-month text.
        String subtitle = intValue != 1 ? intValue != 3 ? "Если я не захожу 6 месяцев" : "Если я не захожу 3 месяца" : "Если я не захожу 1 месяц";
        $composer.startReplaceGroup(2003487150);
        Object rememberedValue = $composer.rememberedValue();
        // Only an empty slot triggers creation. The handler built on first composition stays even
        // if different state holders are passed in later.
        if (rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new StateResetAction(19, this.$navigator$delegate);
            $composer.updateRememberedValue(rememberedValue);
        }
        kotlin.jvm.functions.Function0 onDeleteProfileClick = (kotlin.jvm.functions.Function0) rememberedValue;
        $composer.endReplaceGroup();
        AvatarBubbleKt.SettingsRow_YVnJamc("Удалить профиль", null, null, subtitle, null, false, null, null, false, onDeleteProfileClick, $composer, 805306374, 502);
        AvatarBubbleKt.SettingsDivider($composer, 0);
        $composer.startReplaceGroup(2003499611);
        Object rememberedValue2 = $composer.rememberedValue();
        if (rememberedValue2 == Composer.Companion.getEmpty()) {
            // The same build-once rule applies here, capturing $showDeleteAccount$delegate and
            // $deleteAccountAction$delegate.
            rememberedValue2 = new StateUpdateAction2(5, this.$showDeleteAccount$delegate, this.$deleteAccountAction$delegate);
            $composer.updateRememberedValue(rememberedValue2);
        }
        kotlin.jvm.functions.Function0 onDeleteAccountClick = (kotlin.jvm.functions.Function0) rememberedValue2;
        $composer.endReplaceGroup();
        // Unlike the first row, this row passes true as the sixth argument and uses a fixed
        // subtitle.
        AvatarBubbleKt.SettingsRow_YVnJamc("Удалить аккаунт", null, null, "Удалить профиль навсегда", null, true, null, null, false, onDeleteAccountClick, $composer, 906169350, 214);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public DeleteSettingsContent(MutableIntState errorCount, MutableState navigator, MutableState showDeleteAccount, MutableState deleteAccountAction) {
        this.$errorCount$delegate = errorCount;
        this.$navigator$delegate = navigator;
        this.$showDeleteAccount$delegate = showDeleteAccount;
        this.$deleteAccountAction$delegate = deleteAccountAction;
    }
}
