/*
 * Adapts a ChannelHit to the six-argument GiftSender by passing its group id, title, description,
 * avatar URL and both verification flags. Both values of arg forward the same fields.
 */
package app.ui.main

import app.api.ChannelHit

class HitTrackingCallback(
  private val onHitClick: GiftSender,
  private val arg: Int
) : (ChannelHit) -> Unit {
  override operator fun invoke(hit: ChannelHit) {
    when (arg) {
      0 -> { val i = hit.groupId; onHitClick(i, hit.title, hit.description, hit.avatarUrl, hit.isVerified, hit.isVerifiedGrey) }
      else -> onHitClick(hit.groupId, hit.title, hit.description, hit.avatarUrl, hit.isVerified, hit.isVerifiedGrey)
    }
  }
}
