package app.session

import me.twin.app.AppViewModel

/** Function reference to onChannelSubscribed and onGiftSentLocally. */
private class ChannelEventRef(private val viewModel: AppViewModel) {
    /**
     * Both overloads take six arguments; the fifth, Boolean here and Int below, selects which one
     * a call resolves to.
     */
    operator fun invoke(
        channel: Int,
        supportsMediaMessages: String,
        maxUploadBytes: String,
        allowedMimePrefixes: String?,
        certificatePinning: Boolean,
        novaDocumentOcrEnabled: Boolean
    ) = viewModel.onChannelSubscribed(channel, supportsMediaMessages, maxUploadBytes, allowedMimePrefixes, certificatePinning, novaDocumentOcrEnabled)

    /**
     * Forwards a locally sent gift and returns onGiftSentLocally's result unchanged.
     */
    operator fun invoke(uid: Int, storeId: String, bundlePageFlag: String?, storeKindCode: String, bundleUnitCount: Int, trackPaging: Boolean) = viewModel.onGiftSentLocally(uid, storeId, bundlePageFlag, storeKindCode, bundleUnitCount, trackPaging)
}
