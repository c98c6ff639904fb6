// TEMPORARY for the issue-6 branch only: issue 5 owns this class. Drop this file when merging
// issue 5 (it is here so that the ad layer compiles and runs on its own).
package app.ads3

enum class AnalyticsEvent {
    AD_INTER_CLOSE, AD_REWARD_CLOSE, AD_REWARD_GET, AdInterShow, AdRewardShow, AdRewardGet;

    fun token(): String = name.lowercase()
}
