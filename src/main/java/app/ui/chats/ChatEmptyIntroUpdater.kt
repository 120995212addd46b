package app.ui.chats

/**
 * Kind of the group being created on the start-communication screen; [apiName] goes to the
 * create-group request as its `privacy` ("invite", the server's default).
 */
enum class ChatEmptyIntroUpdater(@JvmField val apiName: String) { Invite("invite") }
