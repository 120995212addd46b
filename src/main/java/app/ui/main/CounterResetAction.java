/*
 * Zero-argument callback with two behaviours, chosen by which constructor built it. Index 0 passes
 * false to MainShellComposables.setFlagOne for the query state and then increments the counter.
 * Index 1 sets the counter to 0 and the query to an empty string.
 */
package app.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class CounterResetAction implements Function0 {
    public final MutableIntState counter;
    public final MutableState query;
    public final int index;

    /**
     * Counter-first argument order picks index 1, the reset branch.
     */
    public CounterResetAction(MutableIntState counter, MutableState query) {
        this.index = 1;
        this.counter = counter;
        this.query = query;
    }

    /**
     * Query-first argument order picks index 0.
     */
    public CounterResetAction(MutableState query, MutableIntState counter) {
        this.index = 0;
        this.query = query;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                MainShellComposables.setFlagOne(this.query, false);
                MutableIntState counter = this.counter;
                // Read-then-write increment, e.g. a counter at 3 becomes 4.
                counter.setIntValue(counter.getIntValue() + 1);
                return Unit.INSTANCE;
            default:
                this.counter.setIntValue(0);
                this.query.setValue("");
                return Unit.INSTANCE;
        }
    }
}
