package app.session

import me.twin.app.AppViewModel

/** Function reference to warmChat(cid). */
private class WarmChatRef(private val viewModel: AppViewModel) {
    /**
     * Returns warmChat's result directly; nothing is checked or cached here.
     */
    operator fun invoke(cid: String) = viewModel.warmChat(cid)
}
