/*
 * Zero-argument callbacks that hold fourteen Compose states and an index chosen by the caller.
 * Each call first hands all fourteen states to MainShellComposables.resetFlags and then makes one
 * write to the held state: true through setFlagFive, setFlagOne or setFlagSix for some indexes,
 * and a direct Boolean.TRUE for the rest. The index never changes which state is raised; it only
 * sets the position that state takes among the resetFlags arguments, so the effect of each
 * position is decided inside resetFlags. The final write always follows resetFlags, making it the
 * last change this callback makes to that state.
 */
package app.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


import androidx.compose.runtime.MutableState;

public final class TabResetAction implements Function0 {
    /**
     * In every branch, the thirteen states other than state keep one relative order in the
     * resetFlags call: loading, error, expanded, visible, dismissed, confirmed, selected, pending,
     * enabled, active, focused, pinned, hidden.
     */
    public final MutableState active;
    public final MutableState confirmed;
    public final MutableState dismissed;
    public final MutableState enabled;
    /**
     * Values 0 to 13 each have their own branch. Any other value, negative included, runs the
     * default branch.
     */
    public final int index;
    public final MutableState loading;
    public final MutableState error;
    public final MutableState expanded;
    public final MutableState visible;
    public final MutableState focused;
    public final MutableState hidden;
    public final MutableState pending;
    public final MutableState pinned;
    public final MutableState selected;
    /**
     * The one state every branch raises after the reset. It is also passed into resetFlags itself,
     * at a position that varies by index.
     */
    public final MutableState state;

    /**
     * All fourteen states share one type, so swapping two arguments compiles and silently changes
     * which state lands in which slot. Index comes last and is the only argument that is not a
     * state.
     */
    public TabResetAction(MutableState state, MutableState loading, MutableState error, MutableState expanded, MutableState visible, MutableState dismissed, MutableState confirmed, MutableState selected, MutableState pending, MutableState enabled, MutableState active, MutableState focused, MutableState pinned, MutableState hidden, int index) {
        this.index = index;
        this.state = state;
        this.loading = loading;
        this.error = error;
        this.expanded = expanded;
        this.visible = visible;
        this.dismissed = dismissed;
        this.confirmed = confirmed;
        this.selected = selected;
        this.pending = pending;
        this.enabled = enabled;
        this.active = active;
        this.focused = focused;
        this.pinned = pinned;
        this.hidden = hidden;
    }

    // Resets all flags, then raises the one that belongs to this index.
    @Override
    public final Object invoke() {
        switch (this.index) {
            // state goes first in the argument list, ahead of the thirteen others. Then true is
            // passed to setFlagFive for it, so that helper, not a direct write, makes the closing
            // change.
            case 0: {
                MutableState state = this.state;
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState focused = this.focused;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(state, loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, active, focused, pinned, hidden);
                MainShellComposables.setFlagFive(state, true);
                return Unit.INSTANCE;
            }
            // state goes twelfth, between focused and pinned, and the closing call passes true to
            // setFlagOne. The default branch repeats this exact sequence, so index 1 and any
            // unmatched index behave the same.
            case 1: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState focused = this.focused;
                MutableState state = this.state;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, active, focused, state, this.pinned, this.hidden);
                MainShellComposables.setFlagOne(state, true);
                return Unit.INSTANCE;
            }
            // Identical to case 0: state goes first in the arguments, then setFlagFive receives
            // true. Editing one of these two branches without the other makes indexes 0 and 2
            // behave differently.
            case 2: {
                MutableState state = this.state;
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState focused = this.focused;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(state, loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, active, focused, pinned, hidden);
                MainShellComposables.setFlagFive(state, true);
                return Unit.INSTANCE;
            }
            // state goes third, after loading and error. Here the closing step writes Boolean.TRUE
            // straight to the state instead of going through a MainShellComposables helper.
            case 3: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState state = this.state;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, state, expanded, visible, dismissed, confirmed, selected, pending, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes fourth, after expanded, and the closing call passes true to setFlagSix.
            // No other branch in this callback uses that helper.
            case 4: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState state = this.state;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState focused = this.focused;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, state, visible, dismissed, confirmed, selected, pending, enabled, active, focused, pinned, hidden);
                MainShellComposables.setFlagSix(state, true);
                return Unit.INSTANCE;
            }
            // state goes fifth, between visible and dismissed, followed by a direct Boolean.TRUE
            // write.
            case 5: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState state = this.state;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, state, dismissed, confirmed, selected, pending, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes sixth, between dismissed and confirmed, followed by a direct Boolean.TRUE
            // write.
            case 6: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState state = this.state;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, state, confirmed, selected, pending, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes seventh, between confirmed and selected, followed by a direct
            // Boolean.TRUE write.
            case 7: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState state = this.state;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, state, selected, pending, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes ninth, not eighth, between pending and enabled; case 9 holds the eighth
            // slot. For example, index 8 calls resetFlags(loading, error, expanded, visible,
            // dismissed, confirmed, selected, pending, state, enabled, active, focused, pinned,
            // hidden) and then sets state to TRUE.
            case 8: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState state = this.state;
                MutableState enabled = this.enabled;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, pending, state, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes eighth, between selected and pending, so cases 8 and 9 take each other's
            // numeric slot. A direct Boolean.TRUE write follows.
            case 9: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState state = this.state;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, state, pending, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes tenth, between enabled and active, followed by a direct Boolean.TRUE
            // write.
            case 10: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState state = this.state;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, state, active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes thirteenth, between pinned and hidden. No branch places it last, after
            // hidden. A direct Boolean.TRUE write follows.
            case 11: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState pinned = this.pinned;
                MutableState state = this.state;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, active, this.focused, pinned, state, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes second, between loading and error, followed by a direct Boolean.TRUE
            // write.
            case 12: {
                MutableState loading = this.loading;
                MutableState state = this.state;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, state, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, this.active, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // state goes eleventh, between active and focused, followed by a direct Boolean.TRUE
            // write.
            case 13: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MutableState state = this.state;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, active, state, this.focused, pinned, hidden);
                state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            // Reached for any index outside 0 to 13. It matches case 1: state goes twelfth,
            // between focused and pinned, and then setFlagOne receives true.
            default: {
                MutableState loading = this.loading;
                MutableState error = this.error;
                MutableState expanded = this.expanded;
                MutableState visible = this.visible;
                MutableState dismissed = this.dismissed;
                MutableState confirmed = this.confirmed;
                MutableState selected = this.selected;
                MutableState pending = this.pending;
                MutableState enabled = this.enabled;
                MutableState active = this.active;
                MutableState focused = this.focused;
                MutableState state = this.state;
                MutableState pinned = this.pinned;
                MutableState hidden = this.hidden;
                MainShellComposables.resetFlags(loading, error, expanded, visible, dismissed, confirmed, selected, pending, enabled, active, focused, state, pinned, hidden);
                MainShellComposables.setFlagOne(state, true);
                return Unit.INSTANCE;
            }
        }
    }
}
