/*
 * A no-argument callback that hands a text value to onSelect and then resets the search UI through
 * ChatAppKt.resetSearchState. The reset receives the dismiss callback and six pieces of search
 * state: query, results, loading, selected index, error and expanded. The variant chosen at
 * construction decides only whether the text is first converted by b_2.p.
 */
package app.ui.nav;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

public final class JoinAction implements kotlin.jvm.functions.Function0 {
    /**
     * Picks the branch in invoke: 0 and 1 pass text through b_2.p before onSelect, while 2 and
     * every other value pass it unchanged.
     */
    public final int variant;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final String text;
    public final kotlin.jvm.functions.Function1 onDismiss;
    public final MutableState queryState;
    public final MutableState resultsState;
    public final MutableState loadingState;
    public final MutableIntState selectedIndexState;
    public final MutableState errorState;
    public final MutableState expandedState;

    /**
     * variant comes last in the parameter list but is stored first; every other argument goes to
     * the field of the same name.
     */
    public JoinAction(kotlin.jvm.functions.Function1 onSelect, String text, kotlin.jvm.functions.Function1 onDismiss, MutableState queryState, MutableState resultsState, MutableState loadingState, MutableIntState selectedIndexState, MutableState errorState, MutableState expandedState, int variant) {
        this.variant = variant;
        this.onSelect = onSelect;
        this.text = text;
        this.onDismiss = onDismiss;
        this.queryState = queryState;
        this.resultsState = resultsState;
        this.loadingState = loadingState;
        this.selectedIndexState = selectedIndexState;
        this.errorState = errorState;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                String converted = android.support.v4.media.session.b_2.p(this.text);
                kotlin.jvm.functions.Function1 callback = this.onSelect;
                callback.invoke(converted);
                // The reset runs only after onSelect returns, so if onSelect throws, the search
                // state is left as it was.
                ChatAppKt.resetSearchState(this.onDismiss, this.queryState, this.resultsState, this.loadingState, this.selectedIndexState, this.errorState, this.expandedState);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                String converted = android.support.v4.media.session.b_2.p(this.text);
                kotlin.jvm.functions.Function1 callback = this.onSelect;
                callback.invoke(converted);
                ChatAppKt.resetSearchState(this.onDismiss, this.queryState, this.resultsState, this.loadingState, this.selectedIndexState, this.errorState, this.expandedState);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                kotlin.jvm.functions.Function1 callback = this.onSelect;
                // Unlike the first two cases, onSelect receives the captured text exactly as
                // stored, with no b_2.p step.
                callback.invoke(this.text);
                ChatAppKt.resetSearchState(this.onDismiss, this.queryState, this.resultsState, this.loadingState, this.selectedIndexState, this.errorState, this.expandedState);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                kotlin.jvm.functions.Function1 callback = this.onSelect;
                callback.invoke(this.text);
                ChatAppKt.resetSearchState(this.onDismiss, this.queryState, this.resultsState, this.loadingState, this.selectedIndexState, this.errorState, this.expandedState);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
