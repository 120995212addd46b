/*
 * Composable content for a single settings row with a fixed title and subtitle. Its click handler
 * is a ContactActions built from the captured ColumnScope and Context with code 8. The handler is
 * remembered across recompositions and rebuilt only when the Context instance or the ColumnScope
 * changes.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.chats.ContactActions;
import app.ui.components.AvatarBubbleKt;

public final class NotificationsRowContent implements kotlin.jvm.functions.Function2 {
    public final ColumnScope columnScope;
    public final Context context;

    public NotificationsRowContent(Context context, ColumnScope columnScopeInstance) {
        this.context = context;
        this.columnScope = columnScopeInstance;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int changed) {
        // Skips the body only when the low two bits of changed equal 2 and the composer permits
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1782052714, changed, -1, "me.twin.app.ui.settings.NotificationsScreen.<anonymous>.<anonymous>.<anonymous> (NotificationsScreen.kt:167)");
            }
            composer.startReplaceGroup(-220415864);
            // The non-short-circuit | makes both changed checks run every time. Each call reads
            // and updates its own slot, so skipping one would misalign the slots that follow.
            boolean zChangedInstance = composer.changedInstance(this.context) | composer.changed(this.columnScope);
            Object objRememberedValue = composer.rememberedValue();
            if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new ContactActions(this.columnScope, this.context, 8);
                composer.updateRememberedValue(objRememberedValue);
            }
            kotlin.jvm.functions.Function0 actionCallback = (kotlin.jvm.functions.Function0) objRememberedValue;
            composer.endReplaceGroup();
            // Passes null where other rows pass an ImageVector icon.
            AvatarBubbleKt.SettingsRow_YVnJamc("Настройки", null, null, "Звуки, вибрация, важность", null, false, null, null, false, actionCallback, composer, 3078, 502);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
