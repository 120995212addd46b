/*
 * Replays one of five settings-related composables, chosen by kind, with two untyped stored values
 * and two flag masks, when invoked with a Composer. Three constructors fill the same fields. Two
 * take the kind explicitly and differ in whether content is a Function0 or a Function2; the third
 * fixes kind 4 for a String content with a Modifier receiver. Kinds 0 and 3 pass a changed mask
 * processed by updateChangedFlags; kinds 1, 2 and the default pass the stored mask as is.
 */
package app.ui.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.api.ApiClient;

import app.chat.ThemeMode;

import app.ui.profile.GroupEditScreenKt;

import app.ui.profile.ProfileScreenKt;

import app.ui.theme.ThemeKtKt;

import app.ui.chat.ChatComposables;

/**
 * receiver and content are untyped and are cast in invoke by kind. Kind 0 needs a Modifier and an
 * kotlin.jvm.functions.Function2, kind 1 an ApiClient and an kotlin.jvm.functions.Function0, kind 2 a kotlin.jvm.functions.Function1 and an kotlin.jvm.functions.Function0, and kind 3 a ThemeMode and an kotlin.jvm.functions.Function2.
 * Any other kind needs a Modifier and a String. A mismatch throws ClassCastException.
 */
public final class SettingsContent implements Function2 {

    public final Object content;

    public final Object receiver;

    public final int changedFlags;

    public final int defaultFlags;

    // Selects the composable that invoke() calls.
    public final int kind;

    /**
     * Takes changedFlags first and a Function0 content, which fits kinds 1 and 2 because they cast
     * content to Function0; the receiver stays untyped.
     */
    public SettingsContent(int changedFlags, Object receiver, Function0 content, int defaultFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
        this.receiver = receiver;
        this.content = content;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Takes a Function2 content, which fits kinds 0 and 3 because they cast it to Function2.
     */
    public SettingsContent(Object receiver, Function2 content, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.content = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes kind 4, so invoke takes the default branch and calls showIconButton with the string
     * and the modifier.
     */
    public SettingsContent(String content, Modifier receiver, int changedFlags, int defaultFlags) {
        this.kind = 4;
        this.content = content;
        this.receiver = receiver;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        switch (kind) {
            case 0: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarBubbleKt.SettingsGroup((Modifier)this.receiver, (Function2)this.content, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            case 1: {
                // Here the changed mask comes first and the composer sits between content and the
                // defaults mask, unlike the order of the AvatarBubbleKt calls.
                GroupEditScreenKt.channelJoinRequestsScreenDefault(this.changedFlags, (ApiClient)this.receiver, (Function0)this.content, $composer, this.defaultFlags);
                break;
            }
            case 2: {
                ProfileScreenKt.showInactivityDeleteSheet(this.changedFlags, (Function1)this.receiver, (Function0)this.content, $composer, this.defaultFlags);
                break;
            }
            case 3: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ThemeKtKt.FlicktyTheme((ThemeMode)this.receiver, (Function2)this.content, $composer, updatedFlags, this.defaultFlags);
                break;
            }
            default: {
                int changed = this.changedFlags;
                int defaults = this.defaultFlags;
                ChatComposables.showIconButton((java.lang.String)this.content, (Modifier)this.receiver, $composer, changed, defaults);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
