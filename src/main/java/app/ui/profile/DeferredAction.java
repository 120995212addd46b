/*
 * Dispatches on kind, which is fixed by whichever constructor built the instance, to one of three
 * calls. Kind 0 calls invokeWithDisplayName with a profile and a Function3. Kind 1 calls
 * applyProfileUpdate with a profile and a Function4. Kind 2 calls VoicePlayer.togglePlayback with
 * a Context and a text String. target and extra are untyped, and invoke casts them back according
 * to kind.
 */
package app.ui.profile;

import android.content.Context;

import app.api.MessengerProfile;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import app.chat.VoicePlayer;
import app.core.UnitValue;

public final class DeferredAction implements Function0 {
    /**
     * Kind 1 stores the profile in target and the Function4 in extra.
     */
    public DeferredAction(int index, MessengerProfile profile, String key, Function4 itemContent) {
        this.kind = 1;
        this.index = index;
        this.target = profile;
        this.key = key;
        this.extra = itemContent;
    }

    /**
     * Kind 2 stores the Context in target and the text String in extra.
     */
    public DeferredAction(Context context, String key, String text, int index) {
        this.kind = 2;
        this.target = context;
        this.key = key;
        this.extra = text;
        this.index = index;
    }

    /**
     * Kind 0 takes the profile and a kotlin.jvm.functions.Function3. Its argument order differs from the
     * other two constructors.
     */
    public DeferredAction(MessengerProfile profile, Function3 content, int index, String key) {
        this.kind = 0;
        this.target = profile;
        this.extra = content;
        this.index = index;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue;
        unitValue = UnitValue.INSTANCE;
        switch (this.kind) {
            case 0: {
                UserProfileScreenKt.invokeWithDisplayName((MessengerProfile) this.target, (Function3) this.extra, this.index, this.key);
                return unitValue;
            }
            case 1: {
                UserProfileScreenKt.applyProfileUpdate(this.index, (MessengerProfile) this.target, this.key, (Function4) this.extra);
                return unitValue;
            }
            // Only kind 2 reaches here, because the constructors set kind to 0, 1 or 2 and the
            // field is final.
            default: {
                VoicePlayer.togglePlayback((Context) this.target, this.key, (String) this.extra, this.index);
                return unitValue;
            }
        }
    }

    public final int kind;
    public final int index;
    /**
     * Holds a MessengerProfile for kinds 0 and 1 and a Context for kind 2.
     */
    public final Object target;
    public final String key;
    /**
     * Holds a Function3 for kind 0, a Function4 for kind 1 and a String for kind 2.
     */
    public final Object extra;
}
