package app.api

/**
 * All 27 fields must be passed, none has a default; messages are the page's messages.
 */
data class TwintyThreadResult(val messages:List<ChatMessage>, val partnerTitle:String?, val partnerAvatar:String?, val partnerAvatarFrameId:Int, val partnerPresenceText:String?, val partnerOnline:Boolean, val memberCount:Int, val iAmCreator:Boolean, val canPinMessages:Boolean, val pinnedMessage:PinnedMessage?, val hasMore:Boolean, val isChannel:Boolean, val chatSendBlocked:Boolean, val chatLockReason:String?, val isMember:Boolean, val needsSubscribe:Boolean, val joinRequestPending:Boolean, val commentsEnabled:Boolean, val isVerified:Boolean, val isVerifiedGrey:Boolean, val isPremium:Boolean, val isBot:Boolean, val botNeedsStart:Boolean, val streak:Streak?, val inviteStatus:SeriesInviteStatus?, val autoDeleteSeconds:Int, val viewerCanCall:Boolean)
