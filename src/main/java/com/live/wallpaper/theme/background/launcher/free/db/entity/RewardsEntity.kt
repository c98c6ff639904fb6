package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Represents a reward entity.
 *
 * @property id The identifier of the reward. Defaults to an empty string.
 * @property origin The original value of the reward. Defaults to 0.
 * @property count The current value of the reward. Defaults to 0.
 * @property type The type of reward (e.g., "coins"). Defaults to an empty string.
 * @property time The system timestamp (milliseconds) when the reward was recorded. Defaults to 0L.
 * @property bonusType The specific type of bonus or reward. Uses `-1` to indicate an invalid or unspecified type. Defaults to -1.
 * @property day The date (yyyy-MM-dd) on which the reward was earned. Defaults to an empty string.
 * @property expiredTime The system timestamp (milliseconds) when the reward expires. Defaults to 0L.
 */
data class RewardsEntity(
    var id: String = "",// built from the day, type and bonus type (see the secondary constructor)

    var origin: Int = 0,

    var count: Int = 0,

    var type: String = "",

    var time: Long = 0,//保存进去的时候的系统时间戳

    var bonusType: Int = -1,//奖励的类型

    var day: String = "",// yyyy-MM-dd

    var expiredTime: Long = 0,

    var uploaded: Boolean = false,
) : Serializable {

    // Constructor for saving rewards; the ID is derived from the day, type and bonus type
    constructor(
        count: Int,
        type: String,
        bonusType: Int = BONUS_TYPE_INVALID
    ) : this() { // Calls the default constructor of the primary constructor
        this.time = System.currentTimeMillis()
        // The date is formatted in the device's default time zone.
        this.day =
            SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))

        // Expires at the end of the day seven days from now
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.timeInMillis = System.currentTimeMillis() + DAY7
        // Hour 24 rolls the calendar to midnight at the start of the next day. For example, now
        // plus seven days is Mar 8 15:20, so expiredTime becomes Mar 9 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 24)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        this.expiredTime = calendar.timeInMillis

        this.origin = count
        this.count = count // Initially, count is same as origin
        this.type = type
        this.bonusType = bonusType

        // Buy-coins, ad and lucky-draw ids include the timestamp, so several such grants on one
        // day get distinct ids. First-time bonuses use ONE_ID in place of the day, so they share
        // one id across all days. Any other bonus gets one id per day, type and bonus type.
        this.id = when (bonusType) {
            BONUS_TYPE_BUY_COINS,
            BONUS_TYPE_AD,
            BONUS_TYPE_LUCKY_DRAW -> {
                "${day}:${type}:${bonusType}:${time}"
            }

            BONUS_TYPE_1st_UNLOCKED,
            BONUS_TYPE_1st_READ_LATER,
            BONUS_TYPE_1st_READ40,
            BONUS_TYPE_1st_PURCHASE_COINS,
            BONUS_TYPE_1st_DISCORD,
            BONUS_TYPE_1st_FFB,
            BONUS_TYPE_1st_LOGIN -> {
                "${ONE_ID}:${type}:${bonusType}"
            }

            else -> {
                "${day}:${type}:${bonusType}"
            }
        }
    }

    // Constructor for coins identified by a purchase token.
    constructor(
        purchaseToken: String,
        count: Int
    ) : this() { // Calls the default constructor of the primary constructor
        // The purchase token becomes the id unchanged, and bonusType keeps its default of
        // BONUS_TYPE_INVALID.
        this.id = purchaseToken
        this.day =
            SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))

        // Never expires
        this.expiredTime = Long.MAX_VALUE

        this.time = System.currentTimeMillis()
        this.origin = count
        this.count = count
        this.type = COINS
    }

    companion object {

        /**
         * These numbers go into ids and bonusType, so changing a value changes the ids that new
         * rewards get for the same bonus.
         */
        const val BONUS_TYPE_CHECK_IN = 0

        const val BONUS_TYPE_CHECK_IN_3 = 9

        const val BONUS_TYPE_SHARE = 24

        const val BONUS_TYPE_CHECK_IN_7 = 10

        const val BONUS_TYPE_SUB = 7

        const val BONUS_TYPE_BUY_COINS = 3

        const val BONUS_TYPE_LUCKY_DRAW = 23

        const val BONUS_TYPE_AD = 8

        const val BONUS_TYPE_CHECK_IN_15 = 11

        const val BONUS_TYPE_CHECK_IN_25 = 12

        const val BONUS_TYPE_WEEKLY_300 = 14

        const val BONUS_TYPE_WEEKLY_500 = 15

        const val BONUS_TYPE_WEEKLY_800 = 16

        const val BONUS_TYPE_WEEKLY_1200 = 17

        const val BONUS_TYPE_1st_READ_LATER = 18

        const val BONUS_TYPE_1st_FFB = 19

        const val BONUS_TYPE_1st_LOGIN = 20

        const val BONUS_TYPE_READ60 = 21

        const val BONUS_TYPE_READ120 = 22

        const val BONUS_TYPE_READ15 = 1

        const val BONUS_TYPE_READ30 = 2

        const val BONUS_TYPE_1st_UNLOCKED = 5

        const val BONUS_TYPE_1st_READ40 = 4

        const val BONUS_TYPE_1st_PURCHASE_COINS = 6

        const val BONUS_TYPE_1st_DISCORD = 26

        const val BONUS_TYPE_INVALID = -1

        /**
         * The trailing L makes the product a Long. Without it, 86,400,000 × 30 = 2,592,000,000
         * would overflow Int.
         */
        const val DAY30 = 24 * 60 * 60 * 1000 * 30L

        const val DAY7 = 24 * 60 * 60 * 1000 * 7L

        const val ONE_ID = "one"

        const val COINS_ID = "coins"

        const val BONUS = "bonus"

        const val COINS = "coins"
    }
}
