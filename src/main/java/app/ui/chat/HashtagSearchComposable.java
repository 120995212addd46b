/*
 * Captures the arguments of one HashtagSearchScreen call, namely query, title, ApiClient, back and
 * search callbacks and content lambda, and replays it with a Composer; before the call $changed
 * gets bit 0 set and runs through updateChangedFlags, and the second argument is unboxed but its
 * value ignored.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import app.api.ApiClient;

public final class HashtagSearchComposable implements kotlin.jvm.functions.Function2 {
    public final int $changed;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function1 onSearch;
    public final String query;
    public final ApiClient repository;
    public final String title;

    /**
     * The first String becomes query and the second title; both share a type, so swapping them at
     * a call site would compile unnoticed.
     */
    public HashtagSearchComposable(String str, String str2, ApiClient apiClient, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function2 function2, int i) {
        this.query = str;
        this.title = str2;
        this.repository = apiClient;
        this.onBack = function0;
        this.onSearch = callback;
        this.content = function2;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ORing in 1 sets bit 0, e.g. a stored 4 becomes 5 before updateChangedFlags.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        HashtagSearchKt.HashtagSearchScreen(this.query, this.title, this.repository, this.onBack, this.onSearch, this.content, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
