/*
 * Suspend block that sets app_language to the fixed value "ru" in MutablePreferences, whatever the
 * owner holds; create binds a new instance to the preferences and invoke runs it at once.
 */
package app.chat;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.coroutines.SuspendLambda;

public final class SetRussianLanguageAction extends SuspendLambda implements Function2 {
    public Object prefs;
    /**
     * Passed on to every instance made by create; only checked against null when run.
     */
    public final ChatUiState owner;

    public SetRussianLanguageAction(ChatUiState chatUiState, Continuation continuation) {
        super(2, continuation);
        this.owner = chatUiState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetRussianLanguageAction setRussianLanguageAction = new SetRussianLanguageAction(this.owner, continuation);
        setRussianLanguageAction.prefs = value;
        return setRussianLanguageAction;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        return ((SetRussianLanguageAction) create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the write.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> userIdKey = PreferenceKeys.userIdKey;
        Preferences.Key<String> key = PreferenceKeys.appLanguageKey;
        // getClass() throws NullPointerException when owner is null; otherwise its value plays no
        // part.
        this.owner.getClass();
        // Replaces any earlier language value; other keys are untouched.
        mutablePreferences.set(key, "ru");
        return UnitValue.INSTANCE;
    }
}
