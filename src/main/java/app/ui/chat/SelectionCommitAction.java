/*
 * Menu action on a message bubble that either commits a drag selection or opens the message's
 * sender. With tagToPostId true, it hands the selected avatar list, id set, tag text and drag
 * items to IconButtonComposable.commitSelection. Otherwise it uses the sender's numeric id when
 * positive, or else starts a username search. A null message leads to neither call, because the
 * username text falls back to empty and is skipped.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import app.chat.ChatMessage;
import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Set;

public final class SelectionCommitAction implements Function0 {
    public final ArrayList<String> $dragSelectedItems;
    public final Function1 $onSelect;
    public final Function1 $onStartSearch;
    public final SnapshotStateList<String> $selectedAvatarUrls;
    public final MutableState<Set<String>> $selectedIds;
    public final MutableState<String> $tagText;
    public final ChatMessage $this_BubbleSelectionMenuItems;
    public final boolean $tagToPostId;

    public SelectionCommitAction(boolean z, ArrayList<String> arrayList, ChatMessage chatMessage, Function1 valueCallback, Function1 valueCallback2, SnapshotStateList<String> snapshotStateList, MutableState<Set<String>> mutableState, MutableState<String> mutableState2) {
        this.$tagToPostId = z;
        this.$dragSelectedItems = arrayList;
        this.$this_BubbleSelectionMenuItems = chatMessage;
        this.$onSelect = valueCallback;
        this.$onStartSearch = valueCallback2;
        this.$selectedAvatarUrls = snapshotStateList;
        this.$selectedIds = mutableState;
        this.$tagText = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.$tagToPostId) {
            IconButtonComposable.commitSelection(this.$selectedAvatarUrls, this.$selectedIds, this.$tagText, this.$dragSelectedItems);
        } else {
            ChatMessage chatMessage = this.$this_BubbleSelectionMenuItems;
            // A null message counts as id 0, which sends it down the username branch.
            int i4 = chatMessage != null ? chatMessage.senderId : 0;
            if (i4 > 0) {
                this.$onSelect.invoke(Integer.valueOf(i4));
            } else {
                String str = chatMessage != null ? chatMessage.senderUsername : null;
                String after = null;
                if (str != null) {
                    // The username is trimmed before taking the part after the first @, unlike
                    // MultiActionRunnable mode 3, which does not trim. For example, " @name "
                    // gives "name".
                    String obj = StringsKt.trim(str).toString();
                    if (obj != null) {
                        after = StringsKt.substringAfter(obj, "@", obj);
                    }
                }
                if (after == null) {
                    after = "";
                }
                // Blank text, including the empty fallback for a null message or username, starts
                // no search.
                if (!StringsKt.isBlank(after)) {
                    this.$onStartSearch.invoke(after);
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
