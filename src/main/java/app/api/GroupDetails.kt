package app.api

/**
 * Fields without defaults must be given by every caller. membersCanAdd, membersCanCall and
 * commentsEnabled default to true. Every other flag defaults to false, and creatorId,
 * pendingJoinRequests and generalTopicId default to 0.
 */
data class GroupDetails(
    val groupId: Int,
    val title: String,
    val description: String = "",
    val avatarUrl: String?,
    val memberCount: Int,
    val creatorId: Int = 0,
    val iAmCreator: Boolean,
    val inviteUrl: String = "",
    val inviteAppUrl: String = "",
    val inviteEnabled: Boolean,
    val canManageInvite: Boolean,
    val members: List<GroupMember> = emptyList(),
    val membersCanEdit: Boolean = false,
    val membersCanAdd: Boolean = true,
    val membersCanPin: Boolean = false,
    val membersCanCall: Boolean = true,
    val canEditGroup: Boolean = false,
    val canAddMembers: Boolean = false,
    val canPinMessages: Boolean = false,
    val canInviteByLink: Boolean = false,
    val iAmAdmin: Boolean = false,
    val isChannel: Boolean,
    val canSend: Boolean,
    val isPublic: Boolean = false,
    val joinRequestsEnabled: Boolean = false,
    val commentsEnabled: Boolean = true,
    val pendingJoinRequests: Int = 0,
    val isMember: Boolean,
    val joinRequestPending: Boolean = false,
    val isVerified: Boolean,
    val isVerifiedGrey: Boolean,
    val publicUsername: String = "",
    val forumEnabled: Boolean = false,
    val generalTopicId: Int = 0,
)
