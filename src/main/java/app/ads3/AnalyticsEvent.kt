package app.ads3

/**
 * Ad events counted by [AdEventReporter.reportContentEvent]. [token] is the event name sent to
 * Singular and, as A_<token>, to Firebase.
 */
enum class AnalyticsEvent(private val token: String) {
    AdInterShow("ad_inter_show"),
    AdRewardShow("ad_reward_show"),
    AdRewardGet("ad_reward_get");

    fun token(): String = token
}
