/*
 * Composable Function2 that emits eight settings rows in a fixed order: privacy, devices, blocked,
 * documents, storage, language, appearance and about. A SettingsDivider sits between each pair,
 * seven dividers in all. Every row carries a filled Material icon and its own captured callback.
 * Only the language and appearance rows also show a subtitle, taken from the two captured strings.
 * All values arrive through the constructor, so the content is fixed for the lifetime of the
 * instance.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BlockKt;
import androidx.compose.material.icons.filled.DarkModeKt;
import androidx.compose.material.icons.filled.DescriptionKt;
import androidx.compose.material.icons.filled.DevicesKt;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material.icons.filled.LanguageKt;
import androidx.compose.material.icons.filled.LockKt;
import androidx.compose.material.icons.filled.StorageKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.components.AvatarBubbleKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsListContent implements Function2 {
    /**
     * One callback per row, forwarded as the tenth argument of SettingsRow_YVnJamc.
     */
    public final Function0 $onSecurityClick;
    public final Function0 $onDevicesClick;
    public final Function0 $onBlockedClick;
    public final Function0 $onDocumentsClick;
    public final Function0 $onStorageClick;
    /**
     * Shown as the subtitle of the language row, passed as the fifth argument to
     * SettingsRow_YVnJamc.
     */
    public final String $languageSubtitle;
    public final Function0 $onLanguageClick;
    /**
     * Subtitle text for the appearance row, passed the same way as $languageSubtitle.
     */
    public final String $themeSubtitle;
    public final Function0 $onThemeClick;
    public final Function0 $onAboutClick;

    public SettingsListContent(Function0 $onSecurityClick, Function0 $onDevicesClick, Function0 $onBlockedClick, Function0 $onDocumentsClick, Function0 $onStorageClick, String $languageSubtitle, Function0 $onLanguageClick, String $themeSubtitle, Function0 $onThemeClick, Function0 $onAboutClick) {
        this.$onSecurityClick = $onSecurityClick;
        this.$onDevicesClick = $onDevicesClick;
        this.$onBlockedClick = $onBlockedClick;
        this.$onDocumentsClick = $onDocumentsClick;
        this.$onStorageClick = $onStorageClick;
        this.$languageSubtitle = $languageSubtitle;
        this.$onLanguageClick = $onLanguageClick;
        this.$themeSubtitle = $themeSubtitle;
        this.$onThemeClick = $onThemeClick;
        this.$onAboutClick = $onAboutClick;
    }

    /**
     * Erased Function2 entry: converts the arguments to a Composer and an int change mask, calls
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
        // The whole list is skipped through skipToGroupEnd only when the low two bits of $changed
        // equal 2 and the composer reports skipping; otherwise all eight rows are emitted again.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1894487178, $changed, -1, "me.twin.app.ui.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:262)");
            }
            // The six rows with a null subtitle pass 508 as the final int, while the two rows that
            // pass a subtitle pass 492 instead.
            AvatarBubbleKt.SettingsRow_YVnJamc("Конфиденциальность", LockKt.getLock(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onSecurityClick, $composer, 6, 508);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Устройства", DevicesKt.getDevices(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onDevicesClick, $composer, 6, 508);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Заблокированные", BlockKt.getBlock(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onBlockedClick, $composer, 6, 508);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Документы", DescriptionKt.getDescription(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onDocumentsClick, $composer, 6, 508);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Данные и память", StorageKt.getStorage(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onStorageClick, $composer, 6, 508);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Язык", LanguageKt.getLanguage(Icons.Filled.INSTANCE), null, null, this.$languageSubtitle, false, null, null, false, this.$onLanguageClick, $composer, 6, 492);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            AvatarBubbleKt.SettingsRow_YVnJamc("Оформление", DarkModeKt.getDarkMode(Icons.Filled.INSTANCE), null, null, this.$themeSubtitle, false, null, null, false, this.$onThemeClick, $composer, 6, 492);
            AvatarBubbleKt.SettingsDivider($composer, 0);
            // The about row closes the list with no divider after it, because each divider is
            // emitted before a row, never after the last one.
            AvatarBubbleKt.SettingsRow_YVnJamc("О приложении", InfoKt.getInfo(Icons.Filled.INSTANCE), null, null, null, false, null, null, false, this.$onAboutClick, $composer, 6, 508);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }
}
