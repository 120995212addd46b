/*
 * Performs one state change on a single captured MutableState, picked by an integer action code,
 * so one class serves click handlers for profile, settings, cache, story editor and navigation
 * screens. Each code either writes a fixed value, flips a Boolean, advances an enum, or hands the
 * state to a helper; the type the state holds must match what the chosen code writes or reads.
 */
package app.ui.profile;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.runtime.MutableState;

import app.chat.CacheEntries;
import app.ui.nav.AppNavigationKt;
import app.ui.settings.DevicesScreenKt;
import app.ui.settings.SettingsMenuItem;
import app.ui.stories.BorderStyle;
import app.ui.stories.StoryEditorScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickActionRunnable implements Function0 {
    /**
     * Selects the branch in invoke; codes 0 to 28 have their own case and every other value,
     * negative included, falls to the default, which writes false.
     */
    public final int action;
    /**
     * Shared by every branch; the type it holds depends on the action, for example Boolean for the
     * toggles and BorderStyle for code 20.
     */
    public final MutableState state;

    public ClickActionRunnable(int action, MutableState state) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (action) {
            case 0:
                // Visibility is changed through the profile screen's own setter rather than a
                // direct write.
                UserProfileScreenKt.setVisible(state, false);
                return unit;
            case 1:
                state.setValue(false);
                return unit;
            case 2:
                state.setValue(false);
                return unit;
            case 3:
                // Codes 3 and 4 choose the profile or the settings tab.
                state.setValue(ProfileTab.Profile);
                return unit;
            case 4:
                state.setValue(ProfileTab.Settings);
                return unit;
            case 5:
                state.setValue(null);
                return unit;
            case 6:
                // Codes 6 to 9 pick which cache entries are targeted, from messages up to all.
                state.setValue(CacheEntries.MESSAGES);
                return unit;
            case 7:
                state.setValue(CacheEntries.STICKERS);
                return unit;
            case 8:
                state.setValue(CacheEntries.MEDIA);
                return unit;
            case 9:
                state.setValue(CacheEntries.ALL);
                return unit;
            case 10:
                SettingsMenuItem menuItem = SettingsMenuItem.INSTANCE;
                int unset = DevicesScreenKt.unset;
                state.setValue(menuItem);
                return unit;
            case 11:
                state.setValue(true);
                return unit;
            case 12:
                state.setValue(false);
                return unit;
            case 13:
                state.setValue(null);
                return unit;
            case 14:
                state.setValue(false);
                return unit;
            case 15:
                // Delegates to the story editor's helper with false instead of writing the state
                // directly.
                StoryEditorScreenKt.setFlag(state, false);
                return unit;
            case 16:
                state.setValue(false);
                return unit;
            case 17:
                state.setValue(true);
                return unit;
            case 18:
                // Codes 18, 19 and 21 invert the current value, which must be a non-null Boolean
                // or the cast and unboxing throw.
                state.setValue(!((Boolean) state.getValue()));
                return unit;
            case 19:
                state.setValue(!((Boolean) state.getValue()));
                return unit;
            case 20:
                // Cycle to the next border style
                BorderStyle selectedBorder = (BorderStyle) state.getValue();
                // Mapping is by position: ordinal 0 becomes Fill, 1 becomes Outline and 2 becomes
                // None; a higher ordinal throws NoWhenBranchMatchedException instead of wrapping.
                int ordinal = selectedBorder.ordinal();
                BorderStyle value;
                if (ordinal == 0) {
                    value = BorderStyle.Fill;
                } else if (ordinal == 1) {
                    value = BorderStyle.Outline;
                } else if (ordinal == 2) {
                    value = BorderStyle.None;
                } else {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                state.setValue(value);
                return unit;
            case 21:
                state.setValue(!((Boolean) state.getValue()));
                return unit;
            case 22: {
                float a = StoryEditorScreenKt.paddingLarge;
                state.setValue(false);
                return unit;
            }
            case 23: {
                float a = StoryEditorScreenKt.paddingLarge;
                state.setValue(true);
                return unit;
            }
            case 24: {
                float a = StoryEditorScreenKt.paddingLarge;
                state.setValue(false);
                return unit;
            }
            case 25:
                // Reads the flag through the navigation helper, then writes its negation, so each
                // call toggles it.
                boolean isSet = AppNavigationKt.isFlagSet(state);
                state.setValue(!isSet);
                return unit;
            case 26: {
                CubicBezierEasing cubicBezierEasing = AppNavigationKt.EmphasizedEasing;
                state.setValue(null);
                return unit;
            }
            case 27: {
                CubicBezierEasing cubicBezierEasing = AppNavigationKt.EmphasizedEasing;
                state.setValue(false);
                return unit;
            }
            case 28: {
                CubicBezierEasing cubicBezierEasing = AppNavigationKt.EmphasizedEasing;
                state.setValue(null);
                return unit;
            }
            // Also handles code 29 and any code without its own case.
            default: {
                CubicBezierEasing cubicBezierEasing = AppNavigationKt.EmphasizedEasing;
                state.setValue(false);
                return unit;
            }
        }
    }
}
