/*
 * Restart lambda for a single settings row. It stores a title, subtitle, icon, click handler and
 * changed flags, and when invoked it redraws the row through either DocumentsUi.addDocRow or
 * BusinessSettingsKt.businessSettingsRow. The two constructors differ only in argument order:
 * title, icon, subtitle selects variant 1, and title, subtitle, icon selects variant 0. Because
 * overload resolution picks the variant, passing the arguments in the other order draws the other
 * kind of row.
 */
package app.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.ui.business.BusinessSettingsKt;

public final class SettingsItemLambda implements kotlin.jvm.functions.Function2 {
    // 0 renders the document row, 1 renders the business settings row
    public final int variant;
    public final String title;
    public final ImageVector icon;
    public final String subtitle;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changedFlags;

    public SettingsItemLambda(String title, ImageVector icon, String subtitle, kotlin.jvm.functions.Function0 onClick, int changedFlags) {
        this.variant = 1;
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    public SettingsItemLambda(String title, String subtitle, ImageVector icon, kotlin.jvm.functions.Function0 onClick, int changedFlags) {
        this.variant = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any variant other than 0 falls to the business row. The constructors set only 0 or 1.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The incoming Integer is only null-checked. The changedFlags captured at
                // construction are passed on instead, through updateChangedFlags with the forced bit.
                DocumentsUi.addDocRow(this.title, this.icon, this.subtitle, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // This branch passes the same stored values as the document branch, in the order
                // title, icon, subtitle.
                BusinessSettingsKt.businessSettingsRow(this.title, this.icon, this.subtitle, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
