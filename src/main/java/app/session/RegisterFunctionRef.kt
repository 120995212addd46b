package app.session

import me.twin.app.AppViewModel

/** Function reference to [AppViewModel.register] and [AppViewModel.onOutgoingMessage]. */
private class RegisterFunctionRef(private val viewModel: AppViewModel) {
    operator fun invoke(emailOrPhone: String, password: String, nickname: String, phone: String) {
        viewModel.register(emailOrPhone, password, nickname, phone)
    }
    /**
     * Both overloads take four arguments; the fourth, String or Boolean, picks which one is
     * called.
     */
    operator fun invoke(cid: String, body: String, replyToId: String, withCarousel: Boolean) {
        viewModel.onOutgoingMessage(cid, body, replyToId, withCarousel)
    }
}
