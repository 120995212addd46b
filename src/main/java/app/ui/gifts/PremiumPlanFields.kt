package app.ui.gifts

import app.api.PremiumPlan
import app.api.ProfileGift
import app.api.ProfileGiftSender

// The names the gift screens read a Premium plan and a received gift by.
internal val PremiumPlan.price: Double get() = priceRub
internal val PremiumPlan.title: String get() = label.ifBlank { "$months мес." }
internal val PremiumPlan.iconRes: Int get() = app.R.drawable.ic_twin
internal val ProfileGift.pinned: Boolean get() = isPinned
internal val ProfileGift.price: Double get() = priceTwins
internal val ProfileGiftSender.name: String get() = fullName
internal val ProfileGift.name: String get() = title
