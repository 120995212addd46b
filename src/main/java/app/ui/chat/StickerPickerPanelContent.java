/*
 * Function2 that calls the sticker picker panel composable with the API client, callbacks, count,
 * visibility and height it captured. Each call passes the current composer and the stored flag
 * words. The first word has its low bit set and is then adjusted by updateChangedFlags.
 */
package app.ui.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.api.ApiClient;

public final class StickerPickerPanelContent implements kotlin.jvm.functions.Function2 {

    public final ApiClient api;
    public final int flags;
    public final int extraFlags;
    public final kotlin.jvm.functions.Function0 onAddSticker;
    public final kotlin.jvm.functions.Function1 onDismissRequest;
    public final kotlin.jvm.functions.Function1 onRemoveSticker;
    public final kotlin.jvm.functions.Function0 onPanelClosed;
    public final kotlin.jvm.functions.Function1 onSticker;
    public final kotlin.jvm.functions.Function1 onStickerSelected;
    public final float panelHeight;
    public final int stickerCount;
    public final boolean isVisible;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        // extraFlags goes through unchanged as the last argument, after the adjusted first word.
        StickerUiKt.StickerPickerPanel_aqv2aB4(api, onSticker, onStickerSelected, onDismissRequest, onAddSticker, onRemoveSticker, onPanelClosed, stickerCount, isVisible, panelHeight, composer, updateChangedFlags, extraFlags);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Parameters follow the panel call's order, not the field order. The four Function1 and two
     * Function0 callbacks map by position, for example the third Function1 to onDismissRequest and
     * the second Function0 to onPanelClosed.
     */
    public StickerPickerPanelContent(ApiClient apiClient, kotlin.jvm.functions.Function1 valueCallback, kotlin.jvm.functions.Function1 valueCallback2, kotlin.jvm.functions.Function1 valueCallback3, kotlin.jvm.functions.Function0 actionCallback, kotlin.jvm.functions.Function1 valueCallback4, kotlin.jvm.functions.Function0 actionCallback2, int i, boolean z, float f, int i2, int i3) {
        this.api = apiClient;
        this.onSticker = valueCallback;
        this.onStickerSelected = valueCallback2;
        this.onDismissRequest = valueCallback3;
        this.onAddSticker = actionCallback;
        this.onRemoveSticker = valueCallback4;
        this.onPanelClosed = actionCallback2;
        this.stickerCount = i;
        this.isVisible = z;
        this.panelHeight = f;
        this.flags = i2;
        this.extraFlags = i3;
    }
}
