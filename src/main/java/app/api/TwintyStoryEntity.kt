/*
 * Immutable story entity; only username, userId and href default to null.
 */
package app.api

data class TwintyStoryEntity(

    val kind: String,

    val text: String,

    val username: String? = null,

    val userId: Int? = null,

    val href: String? = null,

    val x: Float?,

    val y: Float?,

    val frame: String

)
