/*
 * Seven panel values, with Hub listed first; BusinessTab names this same enum.
 */
package app.ui.business

/** Панели экрана бизнес-аккаунта. */
enum class BusinessSection { Hub, Profile, Hours, Greeting, Away, QuickReplies, Labels }

typealias BusinessTab = BusinessSection
