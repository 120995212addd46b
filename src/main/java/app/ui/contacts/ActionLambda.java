/*
 * Click handlers for contacts, story media, gallery photos, channel comments, post viewers and
 * scheduled messages, all in one class. invoke switches on kind and casts first, second and third
 * to whatever that branch needs, so the caller must fill them to match the chosen kind. Every
 * branch returns UnitValue.INSTANCE.
 */
package app.ui.contacts;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import app.api.TwintyChannelComment;
import app.api.ChannelPostViewer;
import app.api.ScheduledChannelMessage;
import app.chat.MessengerContact;
import app.core.UnitValue;
import app.ui.chat.GalleryPhoto;
import app.ui.stories.GalleryItem;
import app.ui.stories.Media;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function0 {
    // Selects which of the actions below this instance performs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fields are stored in argument order, and the branch chosen by kind decides what each one
     * must hold.
     */
    public ActionLambda(int kindValue, Object first, Object second, Object third) {
        this.kind = kindValue;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The arguments come in a different order, with third before second and kind last. The
     * Function1 passed as second is stored as second.
     */
    public ActionLambda(Object first, Object third, Function1 second, int kindValue) {
        this.kind = kindValue;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    MessengerContact contact = (MessengerContact) first;
                    Integer appUserId = contact.appUserId;
                    // A positive app user id wins. A contact with id 7 goes to second, while id 0,
                    // a negative id or null falls back to the chat id.
                    if (appUserId != null && appUserId.intValue() > 0) {
                        ((Function1) this.second).invoke(appUserId);
                    } else {
                        String chatId = contact.chatId;
                        // With neither a positive id nor a chat id, no callback runs.
                        if (chatId != null) {
                            ((Function1) third).invoke(chatId);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 1:
                {
                    GalleryItem item = ((Media) first).item;
                    // Video items only show a short toast and never reach second. Other items pass
                    // their uri to second.
                    if (item.isVideo) {
                        Toast.makeText((Context) third, "Видео в историях скоро", 0).show();
                    } else {
                        Uri uri = item.uri;
                        ((Function1) this.second).invoke(uri);
                    }
                    return UnitValue.INSTANCE;
                }
            case 2:
                {
                    androidx.compose.runtime.MutableState state;
                    // The branch works on a copy of the selected set, so the set held by the state
                    // is not changed in place. The copy is stored back at the end.
                    AbstractCollection collection = new LinkedHashSet<>((LinkedHashSet) (state = (androidx.compose.runtime.MutableState) first).getValue());
                    GalleryPhoto photo = (GalleryPhoto) this.second;
                    boolean contains = collection.contains(photo.uri);
                    Uri uri = photo.uri;
                    if (contains) {
                        collection.remove(uri);
                    } else if (collection.size() < 10) {
                        collection.add(uri);
                    } else {
                        Toast.makeText((Context) third, "Максимум 10 фото", 0).show();
                    }
                    // The copy is written back in every branch, including the toast case, where it
                    // holds the same uris as before.
                    state.setValue(collection);
                    return UnitValue.INSTANCE;
                }
            case 3:
                {
                    TwintyChannelComment comment = (TwintyChannelComment) first;
                    // The reader's own comments do nothing.
                    if (!comment.isMine) {
                        int userId = comment.userId;
                        // A positive user id goes to second. Otherwise, if the username is not
                        // blank, the result of l0.c_2.g on the username and "@" goes to third.
                        if (userId > 0) {
                            Integer integer = userId;
                            ((Function1) this.second).invoke(integer);
                        }
                        else {
                            String username = comment.username;
                            if (!kotlin.text.StringsKt.isBlank(username)) {
                                String handle = l0.c_2.g(username, "@");
                                ((Function1) third).invoke(handle);
                            }
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 4: {
                ((Function0) first).invoke();
                int userId = ((ChannelPostViewer) third).userId;
                if (userId > 0) {
                    Integer integer = userId;
                    ((Function1) this.second).invoke(integer);
                }
                return UnitValue.INSTANCE;
            }
            default:
                // The scheduled message in first becomes the value of the state in third only
                // while the string state in second is null. Otherwise nothing changes.
                if ((String) ((androidx.compose.runtime.MutableState) this.second).getValue() == null) {
                    ((androidx.compose.runtime.MutableState) third).setValue((ScheduledChannelMessage) first);
                }
                return UnitValue.INSTANCE;
        }
    }
}
