/*
 * Holds one feed story: author ids and names, a nullable avatar, the image, seen and content
 * flags, view count and story entities.
 */
package app.api

import com.google.gson.JsonElement

data class TwintyFeedStory(
    val id: Int,
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatar: String?,
    val image: String,
    val createdAt: String,
    val aiGenerated: Boolean,
    val adultContent: Boolean,
    val isSeen: Boolean,
    val viewsCount: Int,
    val storyEntities: List<TwintyStoryEntity>
)
