/*
 * Holds the premium plan list in a volatile field backed by a JSON file at plansFile. getPlans
 * returns the list in memory; while that list is empty, it tries the file and keeps any non-empty
 * result. savePlans replaces the list in memory and then writes the file. Neither loadPlans nor
 * savePlans stores an empty list.
 */
package app.chat

import app.api.PremiumPlan
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

internal object PlanStore {
    @Volatile
    var plans: List<PremiumPlan> = emptyList()
    var plansFile: File? = null

    /**
     * The JvmName keeps this function from clashing on the JVM with the getPlans getter generated
     * for the plans property.
     */
    @JvmName("loadedPlans")
    fun getPlans(): List<PremiumPlan> {
        // An empty list means not loaded, so each call reads the file again until it finds plans.
        if (plans.isNotEmpty()) return plans
        val cached = loadPlans()
        if (cached != null) plans = cached
        return cached ?: emptyList()
    }

    private fun loadPlans(): List<PremiumPlan>? {
        val file = plansFile ?: return null
        if (!file.exists()) return null
        return runCatching {
            val json = JSONObject(file.readText())
            val arr = json.optJSONArray("plans") ?: return null
            buildList {
                for (i in 0 until arr.length()) {
                    val item = arr.optJSONObject(i) ?: continue
                    val id = item.optString("id")
                    // Plans with a blank id are skipped, and a file with no valid plans counts as
                    // missing.
                    if (id.isNullOrBlank()) continue
                    add(
                        PremiumPlan(
                            id = id,
                            days = item.optInt("days"),
                            months = item.optInt("months"),
                            priceRub = item.optDouble("priceRub", 0.0),
                            label = item.optString("label")
                        )
                    )
                }
            }.takeIf { it.isNotEmpty() }
        }.getOrNull()
    }

    /** The known plans, under the name the gift marketplace uses. */
    fun plans(): List<PremiumPlan> = getPlans()

    fun savePlans(next: List<PremiumPlan>) {
        // Empty input is ignored, so the current plans stay in place.
        if (next.isEmpty()) return
        plans = next
        // Without plansFile, the new plans are kept only in memory.
        val file = plansFile ?: return
        runCatching {
            val arr = JSONArray()
            next.forEach { plan ->
                arr.put(
                    JSONObject()
                        .put("id", plan.id)
                        .put("days", plan.days)
                        .put("months", plan.months)
                        .put("priceRub", plan.priceRub)
                        .put("label", plan.label)
                )
            }
            // Write errors are caught by runCatching and dropped.
            file.writeText(JSONObject().put("plans", arr).toString())
        }
    }
}
