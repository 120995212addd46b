package app.session

import me.twin.app.AppViewModel

/** Function reference to addMessengerContact. */
private class AddMessengerContactRef(private val vm: AppViewModel) {
    /**
     * Arguments pass through in the same order; the result of addMessengerContact is returned.
     */
    operator fun invoke(batchId: Int, phone: String, name: String, addressEmail: String?, addressGoogleUserId: Int) =
        vm.addMessengerContact(batchId, phone, name, addressEmail, addressGoogleUserId)
}
