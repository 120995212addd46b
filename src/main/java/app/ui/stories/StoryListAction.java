/*
 * Holds three zero-argument actions over one SnapshotStateList, picked by variant. Variant 0
 * removes the last element if there is one. Variant 1 reads the list as chat messages and returns
 * a new list of voice queue items. Any other variant appends an empty string.
 */
package app.ui.stories;

import java.util.ArrayList;

public final class StoryListAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final androidx.compose.runtime.snapshots.SnapshotStateList items;

    public StoryListAction(androidx.compose.runtime.snapshots.SnapshotStateList snapshotStateList, int i) {
        this.variant = i;
        this.items = snapshotStateList;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        androidx.compose.runtime.snapshots.SnapshotStateList snapshotStateList = this.items;
        switch (this.variant) {
            case 0:
                Object obj = app.core.UnitValue.INSTANCE;
                // The emptiness check stops getLastIndex from returning -1, which remove would
                // reject.
                if (!snapshotStateList.isEmpty()) {
                    snapshotStateList.remove(kotlin.collections.CollectionsKt.getLastIndex(snapshotStateList));
                }
                return obj;
            case 1:
                // Every element is expected to be a ChatMessage; another element type fails the
                // cast during iteration.
                Iterable<app.chat.ChatMessage> iterable = snapshotStateList;
                ArrayList arrayList = new ArrayList();
                for (app.chat.ChatMessage chatMessage : iterable) {
                    app.chat.VoiceQueueItem voiceQueueItem = null;
                    String str = chatMessage.getVoiceUrl();
                    if (str != null) {
                        // A null or blank voice URL produces no item, so such messages are
                        // skipped; for example, a URL of only spaces is dropped.
                        String string = kotlin.text.StringsKt.isBlank(str) ? null : str;
                        if (string != null) {
                            voiceQueueItem = new app.chat.VoiceQueueItem(chatMessage.getId(), string, chatMessage.getVoiceDurationSec());
                        }
                    }
                    if (voiceQueueItem != null) {
                        arrayList.add(voiceQueueItem);
                    }
                }
                // A new ArrayList in list order is returned; the state list itself is not changed.
                return arrayList;
            default:
                snapshotStateList.add("");
                return app.core.UnitValue.INSTANCE;
        }
    }
}
