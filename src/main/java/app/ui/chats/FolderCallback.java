package app.ui.chats;

import app.api.ChatFolder;

/**
 * Zero-argument callback that binds one ChatFolder to a one-argument callback.
 */
public final class FolderCallback implements P2.a_2 {
    // Selects whether the whole folder or only its id is passed on.
    public final int variant;
    public final P2.c_2 $callback;
    public final ChatFolder $folder;

    public FolderCallback(P2.c_2 valueCallback, ChatFolder chatFolder, int variant) {
        this.variant = variant;
        this.$callback = valueCallback;
        this.$folder = chatFolder;
    }

    @Override
    public final Object invoke() {
        // Variant 0 passes the ChatFolder itself. Every other value passes the boxed Integer id,
        // so the callback must accept either type depending on the variant.
        switch (variant) {
            case 0: {
                $callback.invoke($folder);
                return C2.B_2.a;
            }
            default: {
                Integer id = $folder.id;
                $callback.invoke(id);
                return C2.B_2.a;
            }
        }
    }
}
