/*
 * Keeps one owner's contact aliases, saved contacts and deleted ids as a single JSON file per
 * owner id under the app's files directory. load and save read and overwrite the whole file, and
 * saveContact merges one contact into the stored snapshot and writes it back. The companion's
 * encodeSnapshot and decodeSnapshot define the file layout and are the only translation between
 * JSON and ContactAliasSnapshot. The instance methods synchronize on the cache object, so a merge
 * cannot interleave with another load or save on the same instance.
 */
package app.chat

import android.content.Context
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class ContactAliasCache(context: Context) {

    val cacheDir: File = File(context.applicationContext.filesDir, "contact_aliases")

    /**
     * Returns an empty snapshot for an id of zero or below, a missing file, or a file that fails
     * to read or parse, so callers cannot tell a corrupt cache from no cache.
     */
    @Synchronized
    fun load(userId: Int): ContactAliasSnapshot {
        if (userId <= 0) return ContactAliasSnapshot()
        val file = File(cacheDir, "user_$userId.json")
        if (!file.exists()) return ContactAliasSnapshot()
        return try {
            decodeSnapshot(JSONObject(file.readText()))
        } catch (e: Exception) {
            ContactAliasSnapshot()
        }
    }

    /**
     * Replaces the file with the full encoded snapshot, and ids of zero or below are never
     * written. Directory creation sits inside the try, so a failure there is swallowed like a
     * failed write.
     */
    @Synchronized
    fun save(userId: Int, snapshot: ContactAliasSnapshot) {
        if (userId <= 0) return
        try {
            if (!cacheDir.exists()) cacheDir.mkdirs()
            File(cacheDir, "user_$userId.json").writeText(encodeSnapshot(snapshot).toString())
        } catch (e: Exception) {
            // Cache writes are best effort; failures are ignored.
        }
    }

    /**
     * Reads, merges and writes under one lock. load and save are also synchronized on this
     * instance, and JVM monitors are reentrant, so the nested calls do not block.
     */
    @Synchronized
    fun saveContact(userId: Int, contact: SavedMessengerContact, alias: ContactAlias?) {
        if (userId <= 0 || contact.userId <= 0) return
        val snapshot = load(userId)
        // Saving a contact takes it off the deleted list.
        val deletedIds = snapshot.deletedIds.toMutableSet().apply { remove(contact.userId) }
        val savedContacts = snapshot.savedContacts.toMutableMap()
        val existing = savedContacts[contact.userId]
        // Blank incoming fields keep the stored value, and a colour of 0 counts as unset. A contact
        // stays marked as added manually once it was.
        savedContacts[contact.userId] = SavedMessengerContact(
            userId = contact.userId,
            name = contact.name.trim().ifBlank { existing?.name.orEmpty() },
            username = contact.username.trim().ifBlank { existing?.username.orEmpty() },
            avatarUrl = contact.avatarUrl?.takeIf { it.isNotBlank() } ?: existing?.avatarUrl,
            avatarColorArgb = contact.avatarColorArgb.takeIf { it != 0 } ?: existing?.avatarColorArgb ?: 0,
            addedManually = contact.addedManually || existing?.addedManually == true
        )
        val aliases = snapshot.aliases.toMutableMap()
        // A null or blank alias leaves any stored alias for that user unchanged, so this method
        // cannot clear an alias. The alias is stored under its own userId.
        if (alias != null && !alias.isBlank) {
            aliases[alias.userId] = alias
        }
        save(userId, ContactAliasSnapshot(aliases = aliases, deletedIds = deletedIds, savedContacts = savedContacts))
    }

    companion object {
        /**
         * Keys in each JSON object come from the values' userId fields. A null avatarUrl is
         * written as an empty string, which decodeSnapshot turns back into null.
         */
        fun encodeSnapshot(snapshot: ContactAliasSnapshot): JSONObject =
            JSONObject()
                .put(
                    "aliases",
                    JSONObject().also { obj ->
                        snapshot.aliases.values.forEach { alias ->
                            obj.put(
                                alias.userId.toString(),
                                JSONObject()
                                    .put("firstName", alias.firstName)
                                    .put("lastName", alias.lastName)
                            )
                        }
                    }
                )
                .put(
                    "saved",
                    JSONObject().also { obj ->
                        snapshot.savedContacts.values.forEach { contact ->
                            obj.put(
                                contact.userId.toString(),
                                JSONObject()
                                    .put("name", contact.name)
                                    .put("username", contact.username)
                                    .put("avatarUrl", contact.avatarUrl.orEmpty())
                                    .put("avatarColorArgb", contact.avatarColorArgb)
                                    .put("addedManually", contact.addedManually)
                            )
                        }
                    }
                )
                .put(
                    "deleted",
                    JSONArray().also { array ->
                        snapshot.deletedIds.forEach { id -> array.put(id) }
                    }
                )

        /**
         * Tolerates partial data: each missing section reads as empty, and entries with
         * non-numeric keys or non-object values are skipped.
         */
        fun decodeSnapshot(json: JSONObject): ContactAliasSnapshot {
            val aliasesObj = json.optJSONObject("aliases") ?: JSONObject()
            val aliases = buildMap<Int, ContactAlias> {
                for (key in aliasesObj.keys()) {
                    val userId = key.toIntOrNull() ?: continue
                    val entry = aliasesObj.optJSONObject(key) ?: continue
                    val alias = ContactAlias(
                        userId = userId,
                        firstName = entry.optString("firstName"),
                        lastName = entry.optString("lastName")
                    )
                    // Blank aliases are dropped on read as well as on merge.
                    if (!alias.isBlank) put(userId, alias)
                }
            }

            val savedObj = json.optJSONObject("saved") ?: JSONObject()
            val savedContacts = buildMap<Int, SavedMessengerContact> {
                for (key in savedObj.keys()) {
                    val userId = key.toIntOrNull() ?: continue
                    val entry = savedObj.optJSONObject(key) ?: continue
                    val name = entry.optString("name")
                    val username = entry.optString("username")
                    val avatarUrl = entry.optString("avatarUrl").ifBlank { null }
                    val avatarColorArgb = entry.optInt("avatarColorArgb")
                    // A saved contact with no name, username or avatar is dropped. Otherwise an
                    // empty name falls back to the username, and addedManually counts as true when
                    // the key is absent. Example: {"name":"","username":"ann"} decodes with name
                    // "ann".
                    if (name.isBlank() && username.isBlank() && (avatarUrl == null || avatarUrl.isBlank())) continue
                    put(
                        userId,
                        SavedMessengerContact(
                            userId = userId,
                            name = name.ifBlank { username },
                            username = username,
                            avatarUrl = avatarUrl,
                            avatarColorArgb = avatarColorArgb,
                            addedManually = entry.takeIf { it.has("addedManually") }?.optBoolean("addedManually") ?: true
                        )
                    )
                }
            }

            val deletedArray = json.optJSONArray("deleted") ?: JSONArray()
            val deletedIds = buildSet<Int> {
                for (i in 0 until deletedArray.length()) {
                    // optInt yields 0 for a non-numeric element, so such an element is filtered
                    // out along with the other non-positive ids.
                    val id = deletedArray.optInt(i)
                    if (id > 0) add(id)
                }
            }

            return ContactAliasSnapshot(aliases = aliases, deletedIds = deletedIds, savedContacts = savedContacts)
        }
    }
}
