/*
 * Captures the arguments of one ChatInputBar call so that call can be repeated later through
 * Function2 with a Composer and an int. The arguments are strings, flags, a member list, a streak
 * and callbacks. invoke casts its first argument to Composer and checks the second only for being
 * a non-null Integer. It then hands the stored values to IconButtonComposable.ChatInputBar in the
 * order they were stored. Nothing is computed or changed between construction and the call.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import app.api.Streak;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ChatInputComposable implements Function2 {
    public final String title;
    public final String text;
    public final boolean enabled;
    public final String query;
    /**
     * The same list reference is stored and passed on, not a copy.
     */
    public final List members;
    public final boolean showMembers;
    public final long chatId;
    public final String subtitle;
    public final int unreadCount;
    public final boolean isOnline;
    public final boolean isChannel;
    public final boolean isAdmin;
    public final boolean isMuted;
    public final boolean isRecording;
    public final boolean isEditing;
    public final boolean isReplying;
    /**
     * Passed on as it is. A null here is not checked by this class.
     */
    public final Streak streak;
    public final Function0 onReplyClick;
    public final String channelName;
    public final Function0 onDismiss;
    public final Function0 onClose;
    public final boolean searchActive;
    public final Function1 onQueryChanged;
    public final Function0 onSendSticker;
    public final Function0 onAttachStickerSet;
    public final Function0 onEditForward;
    public final Function0 onAttachFile;
    public final Function0 onAttachImage;
    public final Function0 onAttachPhotoVideo;
    public final Function0 onAttachCamera;
    public final Function0 onVoiceTap;
    public final Function0 onVoiceStart;
    public final Function0 onVoiceEnd;
    public final Function0 onVoiceCancel;
    public final Function0 onEmojiSelected;
    /**
     * Six flag words for the composer. They are passed to ChatInputBar as given, with no
     * updateChangedFlags step and no bit set, unlike the wrappers that adjust the first word.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;
    public final int changedFlags5;

    /**
     * Parameters are stored and later forwarded by position. Many share a type, such as the run of
     * Function0 callbacks and the booleans. Swapping two of them here or in the call still
     * compiles but wires the wrong handler, for example onVoiceStart into the slot of onVoiceEnd.
     */
    public ChatInputComposable(
            String title,
            String text,
            boolean enabled,
            String query,
            List members,
            boolean showMembers,
            long chatId,
            String subtitle,
            int unreadCount,
            boolean isOnline,
            boolean isChannel,
            boolean isAdmin,
            boolean isMuted,
            boolean isRecording,
            boolean isEditing,
            boolean isReplying,
            Streak streak,
            Function0 onReplyClick,
            String channelName,
            Function0 onDismiss,
            Function0 onClose,
            boolean searchActive,
            Function1 onQueryChanged,
            Function0 onSendSticker,
            Function0 onAttachStickerSet,
            Function0 onEditForward,
            Function0 onAttachFile,
            Function0 onAttachImage,
            Function0 onAttachPhotoVideo,
            Function0 onAttachCamera,
            Function0 onVoiceTap,
            Function0 onVoiceStart,
            Function0 onVoiceEnd,
            Function0 onVoiceCancel,
            Function0 onEmojiSelected,
            int changedFlags,
            int changedFlags1,
            int changedFlags2,
            int changedFlags3,
            int changedFlags4,
            int changedFlags5
    ) {
        this.title = title;
        this.text = text;
        this.enabled = enabled;
        this.query = query;
        this.members = members;
        this.showMembers = showMembers;
        this.chatId = chatId;
        this.subtitle = subtitle;
        this.unreadCount = unreadCount;
        this.isOnline = isOnline;
        this.isChannel = isChannel;
        this.isAdmin = isAdmin;
        this.isMuted = isMuted;
        this.isRecording = isRecording;
        this.isEditing = isEditing;
        this.isReplying = isReplying;
        this.streak = streak;
        this.onReplyClick = onReplyClick;
        this.channelName = channelName;
        this.onDismiss = onDismiss;
        this.onClose = onClose;
        this.searchActive = searchActive;
        this.onQueryChanged = onQueryChanged;
        this.onSendSticker = onSendSticker;
        this.onAttachStickerSet = onAttachStickerSet;
        this.onEditForward = onEditForward;
        this.onAttachFile = onAttachFile;
        this.onAttachImage = onAttachImage;
        this.onAttachPhotoVideo = onAttachPhotoVideo;
        this.onAttachCamera = onAttachCamera;
        this.onVoiceTap = onVoiceTap;
        this.onVoiceStart = onVoiceStart;
        this.onVoiceEnd = onVoiceEnd;
        this.onVoiceCancel = onVoiceCancel;
        this.onEmojiSelected = onEmojiSelected;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
        this.changedFlags5 = changedFlags5;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // A first argument that is not a Composer fails here with ClassCastException before
        // anything is drawn.
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The int second argument is not used beyond the null and type check above. Only the
        // stored flag words reach ChatInputBar.
        int changedFlags4 = this.changedFlags4;
        int changedFlags5 = this.changedFlags5;
        // composer goes after onEmojiSelected and before the flag words. Any exception thrown by
        // ChatInputBar passes straight out of invoke.
        IconButtonComposable.ChatInputBar(title, text, enabled, query, members, showMembers, chatId, subtitle, unreadCount, isOnline, isChannel, isAdmin, isMuted, isRecording, isEditing, isReplying, streak, onReplyClick, channelName, onDismiss, onClose, searchActive, onQueryChanged, onSendSticker, onAttachStickerSet, onEditForward, onAttachFile, onAttachImage, onAttachPhotoVideo, onAttachCamera, onVoiceTap, onVoiceStart, onVoiceEnd, onVoiceCancel, onEmojiSelected, composer, changedFlags, changedFlags1, changedFlags2, changedFlags3, changedFlags4, changedFlags5);
        // Unit is returned because the Function2 contract needs an Object result, whatever
        // ChatInputBar did.
        return UnitValue.INSTANCE;
    }
}
