/*
 * Zero-argument action whose $r8$classId picks one of twelve small jobs on two captured objects.
 * The jobs are writing a value into a Compose state holder, handing an item to a callback, or, for
 * id 7, reading frames from an HTTP/2 reader until it stops and then closing the connection. The
 * roles of $this_also and $updater$inlined change from case to case, so each branch casts them to
 * its own types. A wrong pairing fails with ClassCastException when invoke runs.
 */
package app.ui.chats;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.io.IOException;
import java.util.List;

import app.api.ArchiveStory;
import app.api.TwintyAvatarFrame;
import app.api.TwintyDeviceSession;
import app.api.GiftRecipient;
import app.api.GroupMember;
import app.api.PremiumPlan;
import app.api.TwintyStickerPack;
import app.chat.ChatPalette;
import app.chat.ChatPoll;
import app.core.UnitValue;
import app.ui.chat.MentionCandidate;
import app.ui.profile.AvatarFramesShopKt;
import app.ui.settings.DevicesScreenKt;
import app.ui.settings.RevokeOne;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.internal.Util;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Reader;



public final class ConnectionTask implements Function0 {
    public final int $r8$classId;
    public final Object $this_also;
    public final Object $updater$inlined;

    public ConnectionTask(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.$this_also = obj;
        this.$updater$inlined = obj2;
    }

    /**
     * This constructor stores the connection in $updater$inlined and the reader in $this_also,
     * which matches the casts in case 7.
     */
    public ConnectionTask(Http2Connection this$0, Http2Reader reader) {
        this.$r8$classId = 7;
        this.$updater$inlined = this$0;
        this.$this_also = reader;
    }

    @Override
    public final Object invoke() {
        Object obj = UnitValue.INSTANCE;
        Object obj2 = this.$this_also;
        Object obj3 = this.$updater$inlined;
        switch (this.$r8$classId) {
            case 0:
                List list = StartCommunicationScreenKt.AvatarColors;
                ((MutableState) obj3).setValue((ChatEmptyIntroUpdater) obj2);
                return obj;
            case 1:
                ((Function1) obj2).invoke((PremiumPlan) obj3);
                return obj;
            case 2:
                ((Function1) obj2).invoke((GiftRecipient) obj3);
                return obj;
            case 3:
                // The frame's id, not the frame itself, is written into the int state.
                int i2 = ((TwintyAvatarFrame) obj2).id;
                final RoundedCornerShape roundedCornerShape = AvatarFramesShopKt.cardCornerShape;
                ((MutableIntState) obj3).setIntValue(i2);
                return obj;
            case 4:
                GroupMember groupMember = (GroupMember) obj2;
                int i3 = groupMember.id;
                // Members with an id of 0 or below, and the current user, are ignored. For
                // example, id 42 with isYou false reaches the callback as 42.
                if (i3 > 0 && !groupMember.isYou) {
                    Integer valueOf = i3;
                    ((Function1) obj3).invoke(valueOf);
                }
                return obj;
            case 5:
                ((Function1) obj2).invoke((ArchiveStory) obj3);
                return obj;
            case 6:
                TwintyDeviceSession session = (TwintyDeviceSession) obj2;
                // The current session is left alone. Any other session is wrapped in RevokeOne and
                // stored in the state.
                if (!session.isCurrent) {
                    RevokeOne revokeOne = new RevokeOne(session);
                    int i4 = DevicesScreenKt.unset;
                    ((MutableState) obj3).setValue(revokeOne);
                }
                return obj;
            case 7:
                Http2Connection http2Connection = (Http2Connection) obj3;
                Http2Reader http2Reader = (Http2Reader) obj2;
                try {
                    // The first frame has to be the SETTINGS preface
                    if (!http2Reader.nextFrame(true, this)) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    // Frames are read until nextFrame returns false. The loop body is empty
                    // because all the work happens inside that call.
                    while (http2Reader.nextFrame(false, this)) {
                    }
                } catch (IOException e) {
                    // An I/O failure closes the connection with codes 2, 2 and the cause, then
                    // returns normally without rethrowing.
                    http2Connection.close(2, 2, e);
                    Util.closeQuietly(http2Reader);
                    return obj;
                } catch (Throwable th) {
                    // Any other throwable closes the connection with codes 3, 3 and is then
                    // rethrown. On every path the reader is closed quietly.
                    http2Connection.close(3, 3, null);
                    Util.closeQuietly(http2Reader);
                    throw th;
                }
                http2Connection.close(1, 9, null);
                Util.closeQuietly(http2Reader);
                return obj;
            case 8:
                ((Function1) obj2).invoke((ChatPalette) obj3);
                return obj;
            case 9:
                ((Function1) obj2).invoke((MentionCandidate) obj3);
                return obj;
            case 10:
                Integer num = ((ChatPoll) obj2).id;
                ((MutableState) obj3).setValue(num);
                return obj;
            // Id 11 and any id not matched above pass the pack's id to the callback.
            default:
                ((Function1) obj2).invoke(((TwintyStickerPack) obj3).id);
                return obj;
        }
    }
}
