/*
 * Stores a captured ChannelStatsPost into a MutableState when invoked. Every kind takes the same
 * path: getPeriodOptions is called, option is written to selected, and Unit is returned. Readers
 * of selected therefore see the new post on their next read, whatever kind was given.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.api.ChannelStatsPost;

public final class SetSelectedItemAction implements kotlin.jvm.functions.Function0 {
    public final ChannelStatsPost option;
    public final MutableState selected;
    public final int kind;

    public SetSelectedItemAction(ChannelStatsPost option, MutableState selected, int kind) {
        this.kind = kind;
        this.option = option;
        this.selected = selected;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        ChannelStatsPost option = this.option;
        MutableState selected = this.selected;
        switch (this.kind) {
            case 0: {
                List options = ChannelStatsKt.getPeriodOptions();
                selected.setValue(option);
                return result;
            }
            default: {
                List options = ChannelStatsKt.getPeriodOptions();
                selected.setValue(option);
                return result;
            }
        }
    }
}
