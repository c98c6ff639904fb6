/*
 * Builds the coins page, fills each task's amount text from remote config, then lets LiveData
 * drive the state: the rewards DAO observers (today's check-in, the ever-earned community bonuses,
 * today's shares) and the session balance each feed a CoinsUiUpdater with its own mode number. The
 * claim, video, community and share buttons end in claim, which checks the matching flag, writes a
 * RewardsEntity row and adds the coins on the IO dispatcher. The theme and wallpaper buttons
 * return to MainActivity.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.handlers.CoinsUiUpdater
import app.handlers.ObserverAdapter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession

/**
 * The coins page: the balance, the daily claim and the reward tasks (a rewarded video, the two
 * community bonuses and a share), with the amounts of remote config android_coins_amount. Each
 * reward is written to the rewards ledger (rewards_data), which tells what was claimed today or
 * ever, and added to the balance.
 */
class CoinsActivity : BaseActivity() {

    /** The loading state of the page. */
    class LoadingView(private val view: View) {
        fun setLoading(loading: Boolean) {
            view.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /** The views the page and its observers (CoinsUiUpdater) use. */
    class Binding(activity: Activity) {
        /**
         * Views are looked up when the Binding is built, so it must follow setContentView; a
         * missing id throws here through !!.
         */
        val claimButton: Button = activity.findViewById(R.id.claimButton)!!
        val videoButton: Button = activity.findViewById(R.id.videoButton)!!
        val facebookButton: Button = activity.findViewById(R.id.facebookButton)!!
        val discordButton: Button = activity.findViewById(R.id.discordButton)!!
        val shareButton: Button = activity.findViewById(R.id.shareButton)!!
        val firstRewardText: TextView = activity.findViewById(R.id.firstRewardText)!!
        val secondRewardText: TextView = activity.findViewById(R.id.secondRewardText)!!
        val thirdRewardText: TextView = activity.findViewById(R.id.thirdRewardText)!!
        val fourthRewardText: TextView = activity.findViewById(R.id.fourthRewardText)!!
        val fifthRewardText: TextView = activity.findViewById(R.id.fifthRewardText)!!
        val coinCountText: TextView = activity.findViewById(R.id.coinCountText)!!
        val loadingView = LoadingView(activity.findViewById(R.id.loadingView)!!)
        val themeButton: Button = activity.findViewById(R.id.themeButton)!!
        val wallpaperButton: View = activity.findViewById(R.id.wallpaperButton)!!
        val wallpaperLabel: TextView = activity.findViewById(R.id.wallpaperLabel)!!
    }

    lateinit var binding: Binding

    /** What the ledger holds: daily claim, video, first community bonus, second, share. */
    var firstRewardClaimed = false
    var secondRewardClaimed = false
    var thirdRewardClaimed = false
    var fourthRewardClaimed = false
    var fifthRewardClaimed = false
    var rewardEarned = false

    /**
     * A getter, so each read fetches the current config; onCreate copies it once into a local, so
     * the texts and click handlers share the same amounts.
     */
    private val amounts get() = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().coinsPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coins)
        binding = Binding(this)
        findViewById<View>(R.id.closeButton)!!.setOnClickListener { finish() }
        val amounts = amounts
        // Indexes 0 to 4 become CoinsUiUpdater modes 1 to 5; for example the share amount at index
        // 4 goes to mode 5.
        listOf(amounts.daily, amounts.video, amounts.facebook, amounts.discord, amounts.share).forEachIndexed { i, amount ->
            CoinsUiUpdater(this, i + 1)(getString(R.string.coins_reward_amount, amount))
        }
        val dao = AppDataBase.getInstance().rewardsDao()
        // The day key, in the default time zone, is fixed when the page is created; the check-in
        // and share observers query by it.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val checkIn = dao.observeReward(RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_CHECK_IN, today)
        checkIn.observe(this, ObserverAdapter(0, CoinsUiUpdater(this, 0)))
        // Mapping to true makes mode 12 run on every emission of the check-in data, whatever it
        // holds.
        checkIn.map { true }.observe(this, ObserverAdapter(0, CoinsUiUpdater(this, 12)))
        dao.observeEverEarned(RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_1st_FFB).observe(this, ObserverAdapter(0, CoinsUiUpdater(this, 8)))
        dao.observeEverEarned(RewardsEntity.COINS, RewardsEntity.BONUS_TYPE_1st_DISCORD).observe(this, ObserverAdapter(0, CoinsUiUpdater(this, 9)))
        dao.observeEarned(RewardsEntity.BONUS_TYPE_SHARE, arrayListOf(today)).observe(this, ObserverAdapter(0, CoinsUiUpdater(this, 10)))
        AppSession.getInstance().balance.observe(this, ObserverAdapter(0, CoinsUiUpdater(this, 13)))

        binding.claimButton.setOnClickListener { claim(amounts.daily, RewardsEntity.BONUS_TYPE_CHECK_IN) }
        binding.videoButton.setOnClickListener {
            // The ad flow's callback enables or disables the button; the video reward is claimed
            // only in onUnlocked.
            AdManager.unlockWithAd(this, {}, "coins_video", "coins_video", { binding.videoButton.isEnabled = it }, onUnlocked = {
                claim(amounts.video, RewardsEntity.BONUS_TYPE_AD)
            })
        }
        binding.facebookButton.setOnClickListener { claim(amounts.facebook, RewardsEntity.BONUS_TYPE_1st_FFB) }
        binding.discordButton.setOnClickListener { claim(amounts.discord, RewardsEntity.BONUS_TYPE_1st_DISCORD) }
        binding.shareButton.setOnClickListener {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.coins_share_text, packageName))
            startActivity(Intent.createChooser(share, null))
            // Claim runs as soon as the chooser starts; the outcome of the share is not read.
            claim(amounts.share, RewardsEntity.BONUS_TYPE_SHARE)
        }
        binding.themeButton.setOnClickListener { openMain() }
        binding.wallpaperButton.setOnClickListener { openMain() }
        AdEventReporter.logEvent(Bundle().apply { putString("from", intent.getStringExtra(EXTRA_FROM)) }, "A_Coins_Show")
    }

    /** Writes the reward to the ledger and adds its coins to the balance; a bonus already claimed is refused. */
    private fun claim(amount: Int, bonusType: Int) {
        // Only these four types have a flag; any other, such as the video's BONUS_TYPE_AD, gives
        // false and is claimed every time.
        val claimed = when (bonusType) {
            RewardsEntity.BONUS_TYPE_CHECK_IN -> firstRewardClaimed
            RewardsEntity.BONUS_TYPE_1st_FFB -> thirdRewardClaimed
            RewardsEntity.BONUS_TYPE_1st_DISCORD -> fourthRewardClaimed
            RewardsEntity.BONUS_TYPE_SHARE -> fifthRewardClaimed
            else -> false
        }
        if (claimed) return
        // Only the check-in sets its flag here, so a second tap is refused before the ledger
        // observer reports the claim.
        if (bonusType == RewardsEntity.BONUS_TYPE_CHECK_IN) firstRewardClaimed = true
        // The insert and the balance update run off the main thread in the activity's lifecycle
        // scope; the toast below shows before they finish.
        lifecycleScope.launch(Dispatchers.IO) {
            AppDataBase.getInstance().rewardsDao().insert(RewardsEntity(amount, RewardsEntity.COINS, bonusType))
            AppSession.addCoins(amount)
        }
        Toast.makeText(this, getString(R.string.coins_earned, amount), Toast.LENGTH_SHORT).show()
    }

    /** The task buttons follow the ledger: each one-time or daily reward is offered until claimed. */
    fun updateClaimState() {
        binding.facebookButton.isEnabled = !thirdRewardClaimed
        binding.discordButton.isEnabled = !fourthRewardClaimed
        binding.shareButton.isEnabled = !fifthRewardClaimed
        // The claim button's label follows its current enabled state, which this method does not
        // change.
        binding.claimButton.setText(if (binding.claimButton.isEnabled) R.string.coins_claim else R.string.coins_claimed)
    }

    fun updateThemeButton() {
        binding.themeButton.isEnabled = true
    }

    private fun openMain() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and closes the
        // activities above it.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    companion object {
        /**
         * Read in onCreate as the from parameter of the A_Coins_Show event.
         */
        const val EXTRA_FROM = "from"

        @JvmStatic
        fun updateButtonState(button: View, label: TextView) {
            button.isEnabled = true
            label.setText(R.string.coins_use_wallpaper)
        }
    }
}
