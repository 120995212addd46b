/*
 * Draws one row per Language entry, marking the entry that is identical to the captured selected
 * language. Each row's click is wired to the captured onSelect callback through a remembered
 * ActionInvoker. The two-argument invoke unboxes the changed flags and calls the composable
 * invoke, which walks Language.ENTRIES in declared order. That order therefore fixes both the row
 * order and the order in which the remembered slots are read.
 */
package app.ui.settings;

import app.chat.Language;
import app.ui.chats.ActionInvoker;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class LanguageListContent implements kotlin.jvm.functions.Function2 {
    public final Language selectedLanguage;
    public final kotlin.jvm.functions.Function1 onSelect;

    public LanguageListContent(Language selectedLanguage, kotlin.jvm.functions.Function1 onSelect) {
        this.selectedLanguage = selectedLanguage;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int iIntValue) {
        if ((iIntValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(967877578, iIntValue, -1, "me.twin.app.ui.settings.LanguageScreen.<anonymous>.<anonymous> (LanguageScreen.kt:80)");
        }
        for (Language language : (Iterable<Language>) Language.ENTRIES) {
            language.getClass();
            // This is a reference comparison. With a null selectedLanguage, no row is marked.
            boolean z = language == this.selectedLanguage;
            // A group is opened on every pass, so each language gets its own remembered handler
            // instead of sharing one slot.
            composer.startReplaceGroup(-1557333631);
            kotlin.jvm.functions.Function1 valueCallback = this.onSelect;
            // The non-short-circuit or evaluates both changed calls, so each records its value
            // even when the first already reports a change. The ActionInvoker holding the callback
            // and this language is rebuilt only when either of them differs.
            boolean zChanged = composer.changed(valueCallback) | composer.changed(language);
            Object objRememberedValue = composer.rememberedValue();
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new ActionInvoker(15, (Object) valueCallback, (Object) language);
                composer.updateRememberedValue(objRememberedValue);
            }
            composer.endReplaceGroup();
            // Every entry is drawn through RussianLanguageRow, whatever the language, with its
            // marked flag and its remembered handler.
            LanguageScreenKt.RussianLanguageRow(composer, z, (kotlin.jvm.functions.Function0) objRememberedValue);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
