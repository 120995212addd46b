/*
 * Pairs one channel post's preview, counts and creation time with its viewer and button lists.
 */
package app.api


data class TwintyChannelPostStats(val messageId:Int, val preview:String, val viewsCount:Int, val commentsCount:Int, val createdAt:String, val hasImage:Boolean, val views:List<ChannelPostViewer>, val buttons:List<PostButton>)
