package app.ui.gifts

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import api.TwintyApi
import app.api.ApiClient
import app.ui.premium.PremiumComposables
import app.ui.premium.TwinTopupScreen

/**
 * The gift marketplace for [recipientId] (the viewer's own id: a gift to oneself), over the app: its Premium
 * section opens the Premium screen for the recipient, its balance (or a price above it) the twins wallet.
 */
@Composable
fun GiftShopPane(api: ApiClient, recipientId: Int, recipientName: String, recipientUsername: String, selfId: Int,
    selfName: String, selfUsername: String, selfAvatarUrl: String?, onClose: () -> Unit) {
    val twinty = remember(api) { TwintyApi(api) }
    var wallet by rememberSaveable { mutableStateOf(false) }
    var premiumPlanDays by rememberSaveable { mutableStateOf<Int?>(null) }
    val planDays = premiumPlanDays
    when {
        wallet -> {
            BackHandler { wallet = false }
            TwinTopupScreen(api, onBack = { wallet = false })
        }
        planDays != null -> {
            BackHandler { premiumPlanDays = null }
            PremiumComposables.PremiumScreen(api, recipientId, recipientUsername, recipientName.ifBlank { null }, null, planDays, onBack = { premiumPlanDays = null })
        }
        else -> GiftMarketplaceScreen(recipientId, recipientUsername, recipientName, null, recipientId == selfId, twinty, selfName, selfUsername,
            selfAvatarUrl, onBack = onClose, onOpenPremium = { _, _, plan -> premiumPlanDays = plan?.days ?: 0 }, onOpenWallet = { wallet = true })
    }
}
