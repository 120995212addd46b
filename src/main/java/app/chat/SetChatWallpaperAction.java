/*
 * Suspend block that stores a ChatPalette's ID under chat_wallpaper in MutablePreferences; create
 * binds a fresh instance to the preferences and invoke runs it at once without suspending.
 */
package app.chat;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.core.UnitValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SetChatWallpaperAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    /**
     * Palette whose getId() becomes the stored value; create passes it to each new instance.
     */
    public final ChatPalette source;

    public SetChatWallpaperAction(ChatPalette source, Continuation continuation) {
        super(2, continuation);
        this.source = source;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetChatWallpaperAction setChatWallpaperAction = new SetChatWallpaperAction(this.source, continuation);
        setChatWallpaperAction.prefs = value;
        return setChatWallpaperAction;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        // The first argument must be MutablePreferences and the second a Continuation, or the
        // casts throw.
        return ((SetChatWallpaperAction) create((MutablePreferences) prefs, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the write.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences mutablePreferences = (MutablePreferences) this.prefs;
        Preferences.Key<Integer> userIdKey = PreferenceKeys.userIdKey;
        Preferences.Key<String> key = PreferenceKeys.chatWallpaperKey;
        ChatPalette chatPalette = this.source;
        // Overwrites any earlier wallpaper value; other keys are left as they were.
        mutablePreferences.set(key, chatPalette.getId());
        return UnitValue.INSTANCE;
    }
}
