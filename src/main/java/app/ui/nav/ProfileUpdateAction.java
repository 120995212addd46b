/*
 * Click handler that turns a peer id, plus whatever chat preview, cached thread and display name
 * are known, into a TwintyCallPeer. It hands that peer, with the context, callback, launcher and
 * state, to FlicktyAppKt.requestRecordAudioPermission. The variant only selects a switch branch,
 * and the branches run identical steps, so a change to one must be copied to the other. A
 * non-positive peer id makes it do nothing.
 */
package app.ui.nav;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.api.TwintyCallPeer;
import app.chat.CachedThread;
import app.chat.ChatPreview;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileUpdateAction implements Function0 {
    public final Context context;
    public final String displayName;
    public final int variant;
    public final ChatPreview chat;
    public final CachedThread thread;
    public final MutableState state;
    public final int peerId;
    public final kotlin.jvm.functions.Function1 callback;
    public final androidx.activity.compose.ManagedActivityResultLauncher launcher;

    /**
     * Parameter order differs from field order: the first int is the peer id and the last is the
     * variant. Swapping them at a call site still compiles and silently changes both.
     */
    public ProfileUpdateAction(int i, ChatPreview chatPreview, String str, CachedThread cachedThread, Context context, kotlin.jvm.functions.Function1 callback, androidx.activity.compose.ManagedActivityResultLauncher launcher, MutableState mutableState, int i2) {
        this.variant = i2;
        this.peerId = i;
        this.chat = chatPreview;
        this.displayName = str;
        this.thread = cachedThread;
        this.context = context;
        this.callback = callback;
        this.launcher = launcher;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both variants start the same call flow.
        switch (this.variant) {
            case 0:
                {
                    int peerId = this.peerId;
                    // Ids of zero or below skip the whole flow and only return Unit, so no
                    // permission request is made.
                    if (peerId > 0) {
                        ChatPreview chatPreview = this.chat;
                        String avatarUrl = null;
                        String handle;
                        String login;
                        // The login is the preview's handle with one leading @ removed, so @sample
                        // becomes sample and @@sample becomes @sample. With no preview, or a
                        // preview with no handle, it falls back to an empty string.
                        if (chatPreview != null && (handle = chatPreview.handle) != null) {
                            login = kotlin.text.StringsKt.removePrefix(handle, "@");
                        } else {
                            login = null;
                        }
                        if (login == null) {
                            login = "";
                        }
                        // The title falls through in order: explicit displayName, then the preview
                        // title, then the thread's partner name, then a fixed fallback string. The
                        // peer therefore always gets a non-null title.
                        String title = this.displayName;
                        CachedThread cachedThread = this.thread;
                        if (title == null) {
                            title = chatPreview != null ? chatPreview.title : null;
                            if (title == null) {
                                title = cachedThread != null ? cachedThread.partnerName : null;
                                if (title == null) {
                                    title = "Пользователь";
                                }
                            }
                        }
                        String chatAvatar;
                        // The avatar prefers the preview's URL. It falls back to the thread's
                        // partner avatar, even when a preview exists without a URL, and stays null
                        // when neither source has one.
                        if (chatPreview != null && (chatAvatar = chatPreview.avatarUrl) != null) {
                            avatarUrl = chatAvatar;
                        } else if (cachedThread != null) {
                            avatarUrl = cachedThread.partnerAvatar;
                        }
                        TwintyCallPeer callPeer = new TwintyCallPeer(peerId, login, title, avatarUrl);
                        // The peer is not used here beyond being passed on; what happens next is
                        // up to requestRecordAudioPermission with the context, callback, launcher
                        // and state.
                        FlicktyAppKt.requestRecordAudioPermission(this.context, this.callback, this.launcher, this.state, callPeer);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Same steps as the first branch, value for value.
                    int peerId = this.peerId;
                    if (peerId > 0) {
                        ChatPreview chatPreview = this.chat;
                        String avatarUrl = null;
                        String handle;
                        String login;
                        if (chatPreview != null && (handle = chatPreview.handle) != null) {
                            login = kotlin.text.StringsKt.removePrefix(handle, "@");
                        } else {
                            login = null;
                        }
                        if (login == null) {
                            login = "";
                        }
                        String title = this.displayName;
                        CachedThread cachedThread = this.thread;
                        if (title == null) {
                            title = chatPreview != null ? chatPreview.title : null;
                            if (title == null) {
                                title = cachedThread != null ? cachedThread.partnerName : null;
                                if (title == null) {
                                    title = "Пользователь";
                                }
                            }
                        }
                        String chatAvatar;
                        if (chatPreview != null && (chatAvatar = chatPreview.avatarUrl) != null) {
                            avatarUrl = chatAvatar;
                        } else if (cachedThread != null) {
                            avatarUrl = cachedThread.partnerAvatar;
                        }
                        TwintyCallPeer callPeer = new TwintyCallPeer(peerId, login, title, avatarUrl);
                        FlicktyAppKt.requestRecordAudioPermission(this.context, this.callback, this.launcher, this.state, callPeer);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
