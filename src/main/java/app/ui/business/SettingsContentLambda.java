/*
 * Restart lambda that re-renders one of four business settings panes with the same settings
 * snapshot, enabled flag, update callback and change flags captured at construction. Selector 0
 * renders the away pane, 1 the greeting pane, 2 the profile pane, and any other value the hours
 * pane. Each call passes the stored flags unchanged.
 */
package app.ui.business;

import androidx.compose.runtime.Composer;

import app.api.TwintyBusinessSettings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsContentLambda implements Function2 {
    public final int $$changed;
    public final Function1 $onUpdate;
    public final TwintyBusinessSettings $settings;
    public final boolean $enabled;
    public final int $$changed1;

    /**
     * The constructor order differs from use: i is the change-flag word forwarded to the pane, and
     * i2 is the selector.
     */
    public SettingsContentLambda(TwintyBusinessSettings businessSettings, boolean z, Function1 valueCallback, int i, int i2) {
        this.$$changed = i2;
        this.$settings = businessSettings;
        this.$enabled = z;
        this.$onUpdate = valueCallback;
        this.$$changed1 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$$changed) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                BusinessSettingsKt.renderAwayPane(this.$settings, this.$enabled, this.$onUpdate, composer, this.$$changed1);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                BusinessSettingsKt.renderGreetingPane(this.$settings, this.$enabled, this.$onUpdate, composer2, this.$$changed1);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                BusinessSettingsKt.renderProfilePane(this.$settings, this.$enabled, this.$onUpdate, composer3, this.$$changed1);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                // default covers every selector other than 0, 1 and 2, so an unexpected value
                // still renders the hours pane.
                BusinessSettingsKt.renderHoursPane(this.$settings, this.$enabled, this.$onUpdate, composer4, this.$$changed1);
                return Unit.INSTANCE;
        }
    }
}
