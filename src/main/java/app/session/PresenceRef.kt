package app.session

import me.twin.app.AppViewModel

/** Function references for presence, typing and local profile updates. */
private class PresenceRef(private val vm: AppViewModel, private val mode: Int) {
    /**
     * Mode 0 syncs partner presence; any other mode notifies typing and throws if language is
     * null.
     */
    operator fun invoke(cid: String, typing: Boolean, language: String?) =
        if (mode == 0) vm.syncPartnerPresence(cid, typing, language) else vm.notifyTyping(cid, typing, language!!)

    operator fun invoke(cid: String, firstName: String, pronoun: String?) = vm.updateLocalProfile(cid, firstName, pronoun)
}
