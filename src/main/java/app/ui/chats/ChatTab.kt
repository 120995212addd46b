package app.ui.chats

/** Pages of the start-communication screen: the main list and the create/find panes. */
enum class ChatTab { Main, CreateGroupPick, CreateGroupDetails, CreateChannelDetails, FindByPhone, FindByUsername }
