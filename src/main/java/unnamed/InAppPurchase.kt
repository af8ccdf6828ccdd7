package unnamed

import java.util.Currency

/**
 * An in-app purchase event.
 * @param eventName name of the event.
 * @param amount the purchase amount in [currency].
 */
data class InAppPurchase(
    val eventName: String,
    val amount: Double,
    val currency: Currency
)
