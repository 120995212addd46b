/*
 * Suspend block that stores a ThemeMode's ID under theme_mode in MutablePreferences; create binds
 * a fresh instance to the preferences and invoke runs it immediately without suspending.
 */
package app.chat;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetThemeModeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    /**
     * Mode to store; create hands the same mode to every new instance.
     */
    public final ThemeMode theme;

    public SetThemeModeAction(ThemeMode themeMode, Continuation continuation) {
        super(2, continuation);
        this.theme = themeMode;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetThemeModeAction setThemeModeAction = new SetThemeModeAction(this.theme, continuation);
        setThemeModeAction.prefs = value;
        return setThemeModeAction;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        // prefs must be MutablePreferences, or the cast throws before anything runs.
        return ((SetThemeModeAction) create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result, leaving the preferences unchanged.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> userIdKey = PreferenceKeys.userIdKey;
        // The ID string, not the ThemeMode object, is stored, so reading it back means mapping the
        // ID to a ThemeMode again.
        mutablePreferences.set(PreferenceKeys.themeModeKey, this.theme.getId());
        return UnitValue.INSTANCE;
    }
}
