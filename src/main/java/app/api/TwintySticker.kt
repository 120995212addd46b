/*
 * Immutable sticker record; @JvmField exposes imageUrl to Java as a plain field.
 */
package app.api

data class TwintySticker(

    val id: Int,

    @JvmField val imageUrl: String,

    val sortOrder: Int

)
