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
) {
    /**
     * The group info screen's form: a group known only from the chat list (id, title, description
     * as subtitle, count and the viewer's rights). Mute and pinning live in the chat list, not here.
     */
    constructor(
        id: Int,
        title: String,
        subtitle: String?,
        memberCount: Int,
        isAdmin: Boolean,
        isCreator: Boolean,
        canCreateInvite: Boolean,
        isChannel: Boolean,
        canSend: Boolean,
        isMuted: Boolean,
        pinNewMessages: Boolean,
        canInvite: Boolean,
        canManageInvite: Boolean,
    ) : this(
        groupId = id, title = title, description = subtitle.orEmpty(), avatarUrl = null, memberCount = memberCount,
        iAmCreator = isCreator, inviteEnabled = canInvite, canManageInvite = canManageInvite || canCreateInvite,
        canInviteByLink = canInvite, iAmAdmin = isAdmin, isChannel = isChannel, canSend = canSend, isMember = true,
        isVerified = false, isVerifiedGrey = false,
    )

    val id: Int get() = groupId
    val subtitle: String get() = description
    val isAdmin: Boolean get() = iAmAdmin
    val isCreator: Boolean get() = iAmCreator
    val canInvite: Boolean get() = canInviteByLink
    val canCreateInvite: Boolean get() = canManageInvite || iAmCreator
    val inviteLink: String get() = inviteUrl

    /** The link shown and encoded in the QR code: the public @link of a public group, else its invite link. */
    val shareLink: String get() = if (isPublic && publicUsername.isNotBlank()) "https://chatapp.example/c/$publicUsername" else inviteUrl
}
