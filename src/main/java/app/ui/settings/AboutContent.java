/*
 * Draws two tappable rows, an about row and a help-and-support row, with a settings divider
 * between them, as a Compose content lambda that captures one Context. The generic two-argument
 * invoke unboxes the changed flags and forwards them to the composable invoke, then returns Unit.
 * Each row's click handler is a ContactActions built from the captured context. That handler is
 * kept in the composition's remembered slots, so the same object is reused until the context
 * instance changes.
 */
package app.ui.settings;

import app.ui.chats.ContactActions;
import app.ui.components.AvatarBubbleKt;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.HelpOutlineKt;
import androidx.compose.material.icons.outlined.InfoKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class AboutContent implements kotlin.jvm.functions.Function2 {
    public final Context context;

    public AboutContent(Context context) {
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int iIntValue) {
        // When the low two bits of the flags equal 2 and the composer reports skipping, nothing is
        // drawn and the group is closed. For example, a flag of 2 skips, while a flag of 3 (bit 0
        // set) fails the test and forces the body to run.
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1895578279, iIntValue, -1, "me.twin.app.ui.settings.DocumentsScreen.<anonymous>.<anonymous>.<anonymous> (DocumentsScreen.kt:146)");
        }
        ImageVector info = InfoKt.getInfo(Icons.Outlined.INSTANCE);
        composer.startReplaceGroup(1090004079);
        Context context = this.context;
        // The handler is rebuilt only when the context differs from the instance recorded last
        // time, or when the slot still holds the Empty sentinel on first composition. Otherwise
        // the stored object is passed again, so DocRow does not see a new callback on every
        // recomposition.
        boolean zChangedInstance = composer.changedInstance(context);
        Object objRememberedValue = composer.rememberedValue();
        if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new ContactActions(context, 6);
            composer.updateRememberedValue(objRememberedValue);
        }
        composer.endReplaceGroup();
        DocumentsUi.DocRow("О Зефирке", "Миссия, возможности и контакты", info, (kotlin.jvm.functions.Function0) objRememberedValue, composer, 0);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector helpOutline = HelpOutlineKt.getHelpOutline(Icons.AutoMirrored.Outlined.INSTANCE);
        composer.startReplaceGroup(1090014254);
        // The help row repeats the same context check in its own replace group, with its own slot,
        // and builds its ContactActions with 7 where the about row used 6.
        boolean zChangedInstance2 = composer.changedInstance(context);
        Object objRememberedValue2 = composer.rememberedValue();
        if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
            objRememberedValue2 = new ContactActions(context, 7);
            composer.updateRememberedValue(objRememberedValue2);
        }
        composer.endReplaceGroup();
        DocumentsUi.DocRow("Помощь и поддержка", "Справочник и ответы на вопросы", helpOutline, (kotlin.jvm.functions.Function0) objRememberedValue2, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
