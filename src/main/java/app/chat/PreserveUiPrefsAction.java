/*
 * Suspend block applied to MutablePreferences that wipes stored preferences while carrying over
 * wallpaper, theme mode, text scale and language. create makes a fresh instance bound to the
 * preferences, invoke runs it at once, and the body finishes without suspending.
 */
package app.chat;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PreserveUiPrefsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;

    /**
     * create always passes arity 2, matching the two-argument invoke.
     */
    public PreserveUiPrefsAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PreserveUiPrefsAction preserveUiPrefsAction = new PreserveUiPrefsAction(2, continuation);
        preserveUiPrefsAction.prefs = value;
        return preserveUiPrefsAction;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        // prefs must be a MutablePreferences or the cast throws.
        return ((PreserveUiPrefsAction) create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    // Clears all preferences but keeps the UI settings
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any preference is touched.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> userIdKey = PreferenceKeys.userIdKey;
        // The four values are read first because clear() below drops them.
        String wallpaper = (String) mutablePreferences.get(PreferenceKeys.chatWallpaperKey);
        String themeMode = (String) mutablePreferences.get(PreferenceKeys.themeModeKey);
        Float textScale = (Float) mutablePreferences.get(PreferenceKeys.textScaleKey);
        String language = (String) mutablePreferences.get(PreferenceKeys.appLanguageKey);
        // Every other key, including user_id and session_token, is gone after this.
        mutablePreferences.clear();
        // Only values that were present come back; a key missing before clearing stays missing
        // rather than being set to a default.
        if (wallpaper != null) {
            mutablePreferences.set(PreferenceKeys.chatWallpaperKey, wallpaper);
        }
        if (themeMode != null) {
            mutablePreferences.set(PreferenceKeys.themeModeKey, themeMode);
        }
        if (textScale != null) {
            mutablePreferences.set(PreferenceKeys.textScaleKey, textScale);
        }
        if (language != null) {
            mutablePreferences.set(PreferenceKeys.appLanguageKey, language);
        }
        return UnitValue.INSTANCE;
    }
}
