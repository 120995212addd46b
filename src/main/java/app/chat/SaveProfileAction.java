/*
 * Suspend block that writes a UserSession's user ID, name, email, username, session token and
 * avatar URL into MutablePreferences under the keys in PreferenceKeys. create binds a new instance
 * to the preferences and invoke runs it straight away; nothing suspends.
 */
package app.chat;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveProfileAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    /**
     * Session to store; create copies this reference into every new instance.
     */
    public final UserSession profile;

    public SaveProfileAction(UserSession userSession, Continuation continuation) {
        super(2, continuation);
        this.profile = userSession;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SaveProfileAction saveProfileAction = new SaveProfileAction(this.profile, continuation);
        saveProfileAction.prefs = value;
        return saveProfileAction;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        return ((SaveProfileAction) create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before anything is written.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> userIdKey = PreferenceKeys.userIdKey;
        // The int user ID is boxed because the key holds an Integer.
        mutablePreferences.set(PreferenceKeys.userIdKey, new Integer(this.profile.getUserId()));
        UserSession userSession = this.profile;
        mutablePreferences.set(PreferenceKeys.nameKey, userSession.getName());
        mutablePreferences.set(PreferenceKeys.emailKey, userSession.getEmail());
        mutablePreferences.set(PreferenceKeys.usernameKey, userSession.getUsername());
        mutablePreferences.set(PreferenceKeys.sessionTokenKey, userSession.getSessionToken());
        String avatarUrl = userSession.getAvatarUrl();
        // A null or blank avatar URL removes the key, so a URL left from an earlier save is not
        // kept; otherwise the URL is stored as is.
        if (avatarUrl == null || StringsKt.isBlank(avatarUrl)) {
            mutablePreferences.remove(PreferenceKeys.avatarUrlKey);
        } else {
            mutablePreferences.set(PreferenceKeys.avatarUrlKey, this.profile.getAvatarUrl());
        }
        // Wallpaper, theme, text scale and language keys are left untouched.
        return UnitValue.INSTANCE;
    }
}
