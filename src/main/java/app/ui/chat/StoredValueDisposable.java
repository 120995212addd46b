package app.ui.chat;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;

import kotlin.text.StringsKt;
import app.chat.ChatDraftStore;

/**
 * When it leaves composition, saves the current value as the draft stored under $key.
 */
public final class StoredValueDisposable implements DisposableEffectResult {
    public final Context $appContext;
    public final State $dismissedDuringRestore$delegate;
    public final String $key;
    public final State $value$delegate;

    public StoredValueDisposable(String str, State state, Context context, State state2) {
        this.$key = str;
        this.$dismissedDuringRestore$delegate = state;
        this.$appContext = context;
        this.$value$delegate = state2;
    }

    @Override
    public final void dispose() {
        String str = this.$key;
        // Nothing is saved when kotlin.text.StringsKt.isBlank holds for the key or the dismissed flag is true. A
        // dismissal during restore therefore leaves the store untouched.
        if (StringsKt.isBlank(str) || ((Boolean) this.$dismissedDuringRestore$delegate.getValue()).booleanValue()) {
            return;
        }
        // The value may be null, and the cast accepts it.
        ChatDraftStore.INSTANCE.saveDraft(this.$appContext, str, (String) this.$value$delegate.getValue());
    }
}
