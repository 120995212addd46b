/*
 * Draws three document rows, user agreement, privacy policy and cookie policy, with settings
 * dividers between them, as a Compose content lambda around one captured Context. The two-argument
 * invoke unboxes the changed flags and calls the composable invoke. Each row takes its click
 * handler from its own remembered slot. That handler is a ContactActions made from the context and
 * a row-specific int (3, 4 or 5), and it is recreated only when the context instance changes.
 * Dividers are separate calls between rows, so removing a row also means removing one adjacent
 * divider call.
 */
package app.ui.settings;

import app.ui.chats.ContactActions;
import app.ui.components.AvatarBubbleKt;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.ArticleKt;
import androidx.compose.material.icons.outlined.DescriptionKt;
import androidx.compose.material.icons.outlined.PrivacyTipKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class DocumentsContent implements kotlin.jvm.functions.Function2 {
    public final Context context;

    public DocumentsContent(Context context) {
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
        // Drawing is skipped when the low two flag bits equal 2 and the composer allows skipping.
        // A flag with bit 0 set, such as 3, always runs the body.
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1931422800, iIntValue, -1, "me.twin.app.ui.settings.DocumentsScreen.<anonymous>.<anonymous>.<anonymous> (DocumentsScreen.kt:115)");
        }
        ImageVector description = DescriptionKt.getDescription(Icons.Outlined.INSTANCE);
        // The remembered value is read and written inside this replace group, so this slot belongs
        // to the agreement row alone.
        composer.startReplaceGroup(1089964111);
        Context context = this.context;
        boolean zChangedInstance = composer.changedInstance(context);
        Object objRememberedValue = composer.rememberedValue();
        // The handler is built on first composition, when the slot holds the Empty sentinel, or
        // when the context is a different instance. Otherwise the stored handler object is handed
        // to DocRow unchanged.
        if (zChangedInstance || objRememberedValue == Composer.Companion.getEmpty()) {
            objRememberedValue = new ContactActions(context, 3);
            composer.updateRememberedValue(objRememberedValue);
        }
        composer.endReplaceGroup();
        DocumentsUi.DocRow("Пользовательское соглашение", "Условия использования сервиса", description, (kotlin.jvm.functions.Function0) objRememberedValue, composer, 0);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector privacyTip = PrivacyTipKt.getPrivacyTip(Icons.Outlined.INSTANCE);
        composer.startReplaceGroup(1089974385);
        // The privacy row runs the same check against the same local context and builds its
        // handler with 4.
        boolean zChangedInstance2 = composer.changedInstance(context);
        Object objRememberedValue2 = composer.rememberedValue();
        if (zChangedInstance2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
            objRememberedValue2 = new ContactActions(context, 4);
            composer.updateRememberedValue(objRememberedValue2);
        }
        composer.endReplaceGroup();
        DocumentsUi.DocRow("Политика конфиденциальности", "Обработка персональных данных (ФЗ-152)", privacyTip, (kotlin.jvm.functions.Function0) objRememberedValue2, composer, 0);
        AvatarBubbleKt.SettingsDivider(composer, 0);
        ImageVector article = ArticleKt.getArticle(Icons.AutoMirrored.Outlined.INSTANCE);
        composer.startReplaceGroup(1089984432);
        // The cookie row follows the same pattern with 5. No divider follows it, so it closes the
        // list.
        boolean zChangedInstance3 = composer.changedInstance(context);
        Object objRememberedValue3 = composer.rememberedValue();
        if (zChangedInstance3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
            objRememberedValue3 = new ContactActions(context, 5);
            composer.updateRememberedValue(objRememberedValue3);
        }
        composer.endReplaceGroup();
        DocumentsUi.DocRow("Политика cookie", "Файлы cookie на сайте zefirka.example", article, (kotlin.jvm.functions.Function0) objRememberedValue3, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
