/*
 * Compose content lambda that keeps the arguments of a favorites row, avatar frames shop, shared
 * media screen or palette cell and replays them on invoke, with kind picking the target.
 * repository, data and extra hold different types per kind and are cast back in invoke. Kinds 1
 * and 2 set bit 0 of changed through updateChangedFlags, while kinds 0 and 3 forward the stored
 * mask unchanged.
 */
package app.ui.chats;

import app.api.ApiClient;
import app.ui.chat.IconButtonComposable;
import app.chat.ChatPalette;
import app.chat.ChatPreview;
import app.ui.profile.AvatarFramesShopKt;
import app.ui.profile.SharedMediaKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenLambda22 implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int changed;
    public final String name;
    /**
     * Holds the ChatPreview in kind 0, an ApiClient in kinds 1 and 2, and the label String in kind
     * 3.
     */
    public final Object repository;
    /**
     * Holds onOpenProfile in kind 0, a String in kinds 1 and 2, and the ChatPalette in kind 3.
     */
    public final Object data;
    /**
     * Holds onDismiss in kind 0, a Function1 in kind 1, a String in kind 2 and the ApiClient in
     * kind 3.
     */
    public final Object extra;
    /**
     * Holds onClick in kind 0, onBack in kinds 1 and 2, and onCopyIban in kind 3.
     */
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changedExtra;

    // kind #0
    public ScreenLambda22(ChatPreview chat, String name, kotlin.jvm.functions.Function0 onClick,
            kotlin.jvm.functions.Function0 onOpenProfile, kotlin.jvm.functions.Function0 onDismiss,
            int changed, int changedExtra) {
        kind = 0;
        repository = chat;
        this.name = name;
        this.onClick = onClick;
        data = onOpenProfile;
        extra = onDismiss;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #1
    public ScreenLambda22(ApiClient client, String name, String data,
            kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function1 extra, int changed, int changedExtra) {
        kind = 1;
        repository = client;
        this.name = name;
        this.data = data;
        this.onClick = onBack;
        this.extra = extra;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #2
    public ScreenLambda22(String name, ApiClient client, String data, String extra,
            kotlin.jvm.functions.Function0 onBack, int changed, int changedExtra) {
        kind = 2;
        this.name = name;
        repository = client;
        this.data = data;
        this.extra = extra;
        this.onClick = onBack;
        this.changed = changed;
        this.changedExtra = changedExtra;
    }

    // kind #3
    public ScreenLambda22(int changed, String name, String label, ChatPalette palette,
            ApiClient client, kotlin.jvm.functions.Function0 onCopyIban, int changedExtra) {
        // This constructor takes changed first, and invoke also passes it first to paletteCell.
        kind = 3;
        this.changed = changed;
        this.name = name;
        repository = label;
        data = palette;
        extra = client;
        onClick = onCopyIban;
        this.changedExtra = changedExtra;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;

        switch (kind) {
            case 0:
                changed.getClass();
                ChatsScreenKt.favoritesRow((ChatPreview) repository, (String) name, onClick,
                        (kotlin.jvm.functions.Function0) data, (kotlin.jvm.functions.Function0) extra, composer2,
                        this.changed, changedExtra);
                break;
            case 1:
                ((Integer) changed).intValue();
                // Here the mask argument must be an Integer, not merely non-null as in kinds 0 and
                // 3.
                AvatarFramesShopKt.AvatarFramesShopScreen((ApiClient) repository, (String) name,
                        (String) data, onClick, (kotlin.jvm.functions.Function1) extra, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), changedExtra);
                break;
            case 2:
                ((Integer) changed).intValue();
                SharedMediaKt.SharedMediaScreen((String) name, (ApiClient) repository, (String) data,
                        (String) extra, onClick, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), changedExtra);
                break;
            default:
                changed.getClass();
                // paletteCell gets this.changed as its first argument and changedExtra after the
                // Composer, with no other mask in between.
                IconButtonComposable.paletteCell(this.changed, (String) name, (String) repository,
                        (ChatPalette) data, (ApiClient) extra, onClick, composer2,
                        changedExtra);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
