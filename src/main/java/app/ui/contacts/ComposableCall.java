/*
 * Restart lambdas that call one of four composables again with a stored Function0 and changed mask
 * when Compose recomposes. invoke casts its arguments to the Composer and the Integer that Compose
 * passes in, then dispatches on kind.
 */
package app.ui.contacts;

import app.ui.settings.DocumentsUi;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.core.UnitValue;
import app.ui.chat.AttachGallerySheetKt;
import app.ui.chat.IconButtonComposable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableCall implements Function2 {
    public final int kind;
    public final Function0 content;
    public final int changed;

    public ComposableCall(int changed, int kindValue, Function0 contentValue) {
        this.kind = kindValue;
        this.content = contentValue;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        Integer integer = (Integer) changedArg;
        switch (kind) {
            case 0:
                {
                    // This call only forces a null check on the passed Integer. Its value is not
                    // used.
                    integer.getClass();
                    ContactsScreenKt.callPermissionCard(content, composer, changed);
                    return UnitValue.INSTANCE;
                }
            case 1:
                {
                    integer.intValue();
                    // Only this branch sets the lowest bit and runs the mask through
                    // updateChangedFlags before calling DocumentsUi.DocumentsScreen. The other
                    // branches pass changed unchanged.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    DocumentsUi.DocumentsScreen(content, composer, updateChangedFlags);
                    return UnitValue.INSTANCE;
                }
            case 2:
                {
                    integer.getClass();
                    AttachGallerySheetKt.cameraTileWithFlags(content, composer, changed);
                    return UnitValue.INSTANCE;
                }
            default:
                {
                    integer.getClass();
                    // Any kind other than 0, 1 or 2 draws IconButtonComposable.ActionButton.
                    IconButtonComposable.ActionButton(content, composer, changed);
                    return UnitValue.INSTANCE;
                }
        }
    }
}
