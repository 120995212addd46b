/*
 * Composable content that draws four settings rows for the storage screen. The first three show a
 * byte count from the StorageBreakdown, formatted with DataStorageScreenKt.formatBytes, and the
 * fourth has no value text. Rows are separated by SettingsDivider, with no divider after the last.
 * Each row's click handler is a ClickActionRunnable built with codes 6, 7, 8 and 9 in row order,
 * all sharing the one $clearState. Each handler is cached in its own replace group, so
 * recomposition reuses it instead of allocating a new object.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ChatKt;
import androidx.compose.material.icons.automirrored.filled.StickyNote2Kt;
import androidx.compose.material.icons.filled.DeleteSweepKt;
import androidx.compose.material.icons.filled.ImageKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.chat.StorageBreakdown;
import app.ui.components.AvatarBubbleKt;
import app.ui.profile.ClickActionRunnable;

public final class DataStorageRowsContent implements kotlin.jvm.functions.Function2 {
    public final MutableState<Boolean> $clearState;
    public final StorageBreakdown $storage;

    public DataStorageRowsContent(StorageBreakdown storageBreakdown, MutableState<Boolean> mutableState) {
        this.$storage = storageBreakdown;
        this.$clearState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bridges the untyped Function2 call: the second argument is the Compose changed mask,
        // unboxed to int.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips the whole body only when the low two bits of changed equal 2 and the composer
        // allows skipping; otherwise every row is emitted again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(544517345, changed, -1, "me.twin.app.ui.settings.DataStorageScreen.<anonymous>.<anonymous>.<anonymous> (DataStorageScreen.kt:213)");
            }
            // Values come from the StorageBreakdown captured at construction; messagesBytes,
            // stickersBytes and mediaBytes feed the first three rows in that order.
            String strFormatBytes = DataStorageScreenKt.formatBytes(this.$storage.messagesBytes);
            ImageVector chat = ChatKt.getChat(Icons.AutoMirrored.Filled.INSTANCE);
            // Each replace group wraps exactly one remembered handler, and the four keys differ,
            // so each handler has its own slot.
            composer.startReplaceGroup(-1934820105);
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The handler is created only when the slot is empty, with no key on $clearState, so
            // the first instance is kept for as long as this group stays in the composition.
            if (objRememberedValue == companion.getEmpty()) {
                objRememberedValue = new ClickActionRunnable(6, this.$clearState);
                composer.updateRememberedValue(objRememberedValue);
            }
            composer.endReplaceGroup();
            AvatarBubbleKt.SettingsRow_YVnJamc("Кэш сообщений", chat, null, strFormatBytes, null, false, null, null, false, (kotlin.jvm.functions.Function0) objRememberedValue, composer, 905969670, 244);
            AvatarBubbleKt.SettingsDivider(composer, 0);
            String strFormatBytes2 = DataStorageScreenKt.formatBytes(this.$storage.stickersBytes);
            ImageVector stickyNote2 = StickyNote2Kt.getStickyNote2(Icons.AutoMirrored.Filled.INSTANCE);
            composer.startReplaceGroup(-1934806089);
            Object objRememberedValue2 = composer.rememberedValue();
            if (objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = new ClickActionRunnable(7, this.$clearState);
                composer.updateRememberedValue(objRememberedValue2);
            }
            composer.endReplaceGroup();
            AvatarBubbleKt.SettingsRow_YVnJamc("Кэш стикеров", stickyNote2, null, strFormatBytes2, null, false, null, null, false, (kotlin.jvm.functions.Function0) objRememberedValue2, composer, 905969670, 244);
            AvatarBubbleKt.SettingsDivider(composer, 0);
            String strFormatBytes3 = DataStorageScreenKt.formatBytes(this.$storage.mediaBytes);
            ImageVector image = ImageKt.getImage(Icons.Filled.INSTANCE);
            composer.startReplaceGroup(-1934792876);
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = new ClickActionRunnable(8, this.$clearState);
                composer.updateRememberedValue(objRememberedValue3);
            }
            composer.endReplaceGroup();
            AvatarBubbleKt.SettingsRow_YVnJamc("Кэш медиа", image, null, strFormatBytes3, null, false, null, null, false, (kotlin.jvm.functions.Function0) objRememberedValue3, composer, 905969670, 244);
            AvatarBubbleKt.SettingsDivider(composer, 0);
            ImageVector deleteSweep = DeleteSweepKt.getDeleteSweep(Icons.Filled.INSTANCE);
            composer.startReplaceGroup(-1934780494);
            Object objRememberedValue4 = composer.rememberedValue();
            if (objRememberedValue4 == companion.getEmpty()) {
                objRememberedValue4 = new ClickActionRunnable(9, this.$clearState);
                composer.updateRememberedValue(objRememberedValue4);
            }
            composer.endReplaceGroup();
            // Unlike the other rows, this one passes null for the value text and true for the
            // sixth argument, and it uses different trailing integers.
            AvatarBubbleKt.SettingsRow_YVnJamc("Очистить всё", deleteSweep, null, null, null, true, null, null, false, (kotlin.jvm.functions.Function0) objRememberedValue4, composer, 906166278, 220);
            // Closes the trace section opened at the top under the same check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
