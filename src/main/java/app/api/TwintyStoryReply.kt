/*
 * Immutable story reply record; imageUrl is the only nullable field.
 */
package app.api

data class TwintyStoryReply(

    val storyId: Int,

    val reaction: String,

    val imageUrl: String?,

    val authorUsername: String,

    val authorId: Int,

    val expired: Boolean,

    val missing: Boolean

)
