/*
 * Defines the typed DataStore keys for the stored session and UI settings: user_id holds an Int,
 * text_scale a Float, and the rest Strings.
 */
package app.chat;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class PreferenceKeys {
    /**
     * The name strings identify stored entries, so renaming one leaves values saved under the old
     * name unread; a key's type must match how its value is written.
     */
    public static final Preferences.Key<Integer> userIdKey = PreferencesKeys.intKey("user_id");
    public static final Preferences.Key<String> nameKey = PreferencesKeys.stringKey("name");
    public static final Preferences.Key<String> emailKey = PreferencesKeys.stringKey("email");
    public static final Preferences.Key<String> usernameKey = PreferencesKeys.stringKey("username");
    public static final Preferences.Key<String> sessionTokenKey = PreferencesKeys.stringKey("session_token");
    public static final Preferences.Key<String> avatarUrlKey = PreferencesKeys.stringKey("avatar_url");
    public static final Preferences.Key<String> chatWallpaperKey = PreferencesKeys.stringKey("chat_wallpaper");
    public static final Preferences.Key<String> themeModeKey = PreferencesKeys.stringKey("theme_mode");
    public static final Preferences.Key<Float> textScaleKey = PreferencesKeys.floatKey("text_scale");
    public static final Preferences.Key<String> appLanguageKey = PreferencesKeys.stringKey("app_language");
}
