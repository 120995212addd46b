package shop

import java.io.File
import org.json.JSONObject

/** Premium shop plans on disk (premium_shop/self.json and gift.json), loaded at app start. */
object PlanCache {
    var dir: File? = null
    var selfPlans: JSONObject? = null
    var giftPlans: JSONObject? = null

    /** The JSON stored under [name] in [dir]; null when missing or unreadable. */
    fun readJson(name: String): JSONObject? {
        val file = File(dir ?: return null, name)
        if (!file.exists()) return null
        return runCatching { JSONObject(file.readText()) }.getOrNull()
    }
}
