/*
 * A Tab subtype naming one notification category by its id, with value equality.
 */
package app.ui.main

data class NotificationCategoryPane(val categoryId: String) : Tab()
