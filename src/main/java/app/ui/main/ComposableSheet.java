/*
 * Packs the arguments of one of five sheet or screen composables into a single Function2 that
 * Compose can call with a Composer and a changed-flags Integer. Each constructor sets kind to a
 * fixed value from 0 to 4 and spreads its arguments over the shared slots state, data, title and
 * extra, whose types differ by kind. invoke switches on kind, casts the slots back to the
 * parameter types of the matching call and forwards them with the stored flags, returning Unit
 * every time. The constructors and the cases of invoke must agree on which argument sits in which
 * slot.
 */
package app.ui.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.api.ApiClient;

import app.ui.chat.ForwardChatPickerKt;
import app.ui.chat.StickerUiKt;

import app.chat.ContactAlias;

import app.ui.profile.ContactSettingsScreenKt;
import app.ui.profile.ProfileQrScreenKt;

import java.util.List;

public final class ComposableSheet implements kotlin.jvm.functions.Function2 {
    public final int changedFlags;
    public final int defaultFlags;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final boolean visible;
    public final int kind;
    public final int userId;
    /**
     * Type depends on kind: TabItem for 0, ApiClient for 1 and 4, a String for 2, and the item
     * List for 3.
     */
    public final Object state;
    /**
     * A String for kinds 0, 2 and 3, the ContactAlias for 1, and a Function1 callback for 4.
     */
    public final Object data;
    /**
     * A String for kinds 0, 2 and 3, a Function1 callback for 1, and a Function0 action for 4.
     */
    public final Object title;
    /**
     * The Modifier for kind 0, a Function0 for 1 and 4, the ApiClient for 2, and a Function1
     * callback for 3.
     */
    public final Object extra;

    public ComposableSheet(TabItem tabItem, boolean visible, int userId, String data, String title, kotlin.jvm.functions.Function0 onDismiss, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.state = tabItem;
        this.visible = visible;
        this.userId = userId;
        this.data = data;
        this.title = title;
        this.onDismiss = onDismiss;
        this.extra = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableSheet(String data, String title, String state, ApiClient apiClient, int userId, boolean visible, kotlin.jvm.functions.Function0 onDismiss, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.data = data;
        this.title = title;
        this.state = state;
        this.extra = apiClient;
        this.userId = userId;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableSheet(List items, String data, int userId, boolean visible, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 callback, String title, int changedFlags, int defaultFlags) {
        this.kind = 3;
        this.state = items;
        this.data = data;
        this.userId = userId;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.extra = callback;
        this.title = title;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    public ComposableSheet(int userId, ApiClient apiClient, ContactAlias contactAlias, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 action, boolean visible, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.state = apiClient;
        this.userId = userId;
        this.onDismiss = onDismiss;
        this.data = contactAlias;
        this.title = callback;
        this.visible = visible;
        this.extra = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Kind 4 keeps its callback in data and its two Function0 actions in title and extra. Kind 1
     * lays these out differently, with its callback in title, and invoke's default branch reads
     * them back in this kind-4 layout.
     */
    public ComposableSheet(ApiClient apiClient, int userId, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 callback, kotlin.jvm.functions.Function0 action, boolean visible, kotlin.jvm.functions.Function0 otherAction, int changedFlags, int defaultFlags) {
        this.kind = 4;
        this.state = apiClient;
        this.userId = userId;
        this.onDismiss = onDismiss;
        this.data = callback;
        this.title = action;
        this.visible = visible;
        this.extra = otherAction;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).getClass();
                // Kind 0 forwards changedFlags as stored, while kinds 1 to 4 set its lowest bit
                // and pass it through updateChangedFlags first. defaultFlags goes through
                // unchanged in every case.
                MainShellComposables.showFloatingTabItem((TabItem) this.state, this.visible, this.userId, (String) this.data, (String) this.title, this.onDismiss, (Modifier) this.extra, composer, this.changedFlags, this.defaultFlags);
                return unit;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                ContactSettingsScreenKt.ContactSettingsScreen(this.userId, (ApiClient) this.state, (ContactAlias) this.data, (kotlin.jvm.functions.Function1) this.title, this.onDismiss, (kotlin.jvm.functions.Function0) this.extra, this.visible, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return unit;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                ProfileQrScreenKt.ProfileQrSheet((String) this.data, (String) this.title, (String) this.state, (ApiClient) this.extra, this.userId, this.visible, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return unit;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                ForwardChatPickerKt.ForwardChatPickerSheet((List) this.state, (String) this.data, this.userId, this.visible, this.onDismiss, (kotlin.jvm.functions.Function1) this.extra, (String) this.title, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return unit;
            }
            // Handles kind 4, the only value the constructors set besides 0 to 3. If a slot held a
            // different type than the one cast here, the call would throw a ClassCastException.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                StickerUiKt.StickerPackSheet((ApiClient) this.state, this.userId, this.onDismiss, (kotlin.jvm.functions.Function1) this.data, (kotlin.jvm.functions.Function0) this.title, this.visible, (kotlin.jvm.functions.Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return unit;
            }
        }
    }
}
