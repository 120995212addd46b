/*
 * Zero-argument callback that forwards a ChatFolder, or only its id, to a one-argument callback.
 */
package app.ui.chats;

import app.api.ChatFolder;

public final class FolderCallback implements kotlin.jvm.functions.Function0 {
    // Selects whether the whole folder or only its id is passed on.
    public final int variant;
    public final kotlin.jvm.functions.Function1 $callback;
    public final ChatFolder $folder;

    public FolderCallback(kotlin.jvm.functions.Function1 valueCallback, ChatFolder chatFolder, int variant) {
        this.variant = variant;
        this.$callback = valueCallback;
        this.$folder = chatFolder;
    }

    @Override
    public final Object invoke() {
        // Variant 0 passes the ChatFolder itself. Every other value, for example 1, takes the
        // default branch and passes the boxed Integer from getId().
        switch (variant) {
            case 0: {
                $callback.invoke($folder);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Integer id = $folder.getId();
                $callback.invoke(id);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
