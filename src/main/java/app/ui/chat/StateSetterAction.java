/*
 * Action that, when invoked, stores a sticker pack id in a state holder, wrapped as a mine or a
 * suggested id.
 */
package app.ui.chat;

import androidx.compose.runtime.MutableState;

import app.api.TwintyStickerPack;

/**
 * Writes an id wrapping the captured pack's id into the target state.
 */
public final class StateSetterAction implements kotlin.jvm.functions.Function0 {

    public final MutableState targetState;
    public final TwintyStickerPack sourceHolder;
    public final int kind;

    @Override
    public final Object invoke() {
        // kind 0 wraps the id as MinePackId; every other kind wraps it as SuggestedPackId.
        switch (this.kind) {
            case 0:
                MinePackId minePackId = new MinePackId(this.sourceHolder.getId());
                targetState.setValue(minePackId);
                break;
            default:
                SuggestedPackId suggestedPackId = new SuggestedPackId(this.sourceHolder.getId());
                targetState.setValue(suggestedPackId);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The pack's getId is read when the action runs, not here, so the id used is the one current
     * at invocation.
     */
    public StateSetterAction(TwintyStickerPack stickerPack, MutableState mutableState, int i) {
        this.kind = i;
        this.sourceHolder = stickerPack;
        this.targetState = mutableState;
    }
}
