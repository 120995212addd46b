package app.api

/** The top-up package under the name the wallet screens use for it. */
typealias GiftRecipient = PackageOption
