/*
 * Three notification settings groups, each with a stored key and a shown label, and the companion
 * gives them more names.
 */
package app.chat

/** Notification settings groups: private chats, groups, everything else. */
enum class NotificationCategory(val key: String, val label: String) {
    Private("private", "Личные чаты"),
    Groups("groups", "Группы"),
    Other("other", "Другое");

    companion object {
        val PRIVATE_CHATS = Private
        val GROUPS = Groups
        val OTHER = Other
        /**
         * In declaration order: Private, Groups, Other.
         */
        val all: List<NotificationCategory> get() = entries
    }
}
