/*
 * Shows an install bar for one live wallpaper and installs it once its files are present and
 * either an unlock holds or an ad has been shown. onCreate splits the list key and builds the view
 * models. onViewCreated starts a background file check and observes five unlock sources, each of
 * which sets one flag and calls updateUnlockUi. A click rechecks the theme file and expansion pack
 * on the IO dispatcher, then on the main thread either applies the wallpaper or goes through
 * showInstallAd first.
 */
package app.search

import app.ads.AdManager
import analytics.logAdEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.BigThemeMode
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import config.RemoteConfigManager
import remoteconfig.FirebaseRemoteConfigManager
import databinding.CardBinding
import app.dialogs.LoadingDialogFragment
import factory.AppViewModelFactory
import installer.LiveWallpaperInstaller
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import report.trackEvent
import app.download2.FetchManager
import resource.ResourceStorage
import app.result.SourceType
import viewmodel.BasicsViewModel
import viewmodel.ResourceViewModel

class ThemeInstallFragment2 : Fragment() {

    lateinit var model: BasicsViewModel
    lateinit var billModel: BillViewModel
    lateinit var binding: CardBinding

    /**
     * storageKey keeps the whole list_key argument and is used for file lookups and the installer;
     * key is the part before the first "~" and is used for unlock lookups.
     */
    lateinit var storageKey: String
    lateinit var key: String

    lateinit var resourceViewModel: ResourceViewModel

    var isDestroyed = false
    var isCaching = false
    /**
     * hasBonus, isPremium, isOwned, isTrial and isPaid are each set by one observer in
     * onViewCreated and stay false until it delivers.
     */
    var hasBonus: Boolean = false
    var isPremium = false
    var isOwned = false
    var isTrial = false
    var isPaid: Boolean = false
    /**
     * Filled by hasExpansionPacks; while expansionName is blank, startInstall returns at once.
     */
    var themeFile: File? = null
    var expansionName: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CardBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For "abc~2" storageKey becomes "abc~2" and key "abc"; with no "~" both are equal, and a
        // missing argument gives two empty strings.
        arguments?.getString("list_key")
            .orEmpty()
            .let { key ->
                storageKey = key
                // the list key may carry a suffix after "~"
                key.indexOf("~").let { if (-1 != it) key.substring(0, it) else key }
            }
            .also {
                key = it
            }

        logAdEvent("A_T_Install_Li_onCreate")

        val activity = activity ?: return

        model = ViewModelProvider(this, AppViewModelFactory(activity.application, 7))[BasicsViewModel::class.java]

        billModel = ViewModelProvider(this, BillViewModelFactory(0))[BillViewModel::class.java]

        // This view model is scoped to the activity, so it is shared with other fragments there;
        // the other two belong to this fragment.
        resourceViewModel = ViewModelProvider(activity, AppViewModelFactory(activity.application, 5))[ResourceViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty key leaves the bar with no observers and no click listener.
        if (key.isEmpty()) {
            return
        }

        // Runs the checks before any click so that expansionName gets set; the pack check runs
        // only when the theme file exists.
        lifecycleScope.launch(Dispatchers.IO) {

            if (hasThemeFile()) {
                hasExpansionPacks()
            }
        }

        // Each observer below stores its flag and reruns updateUnlockUi, so the bar follows
        // whichever source changed last.
        model.premiumState(key)
            .observe(viewLifecycleOwner, Observer {

                isPremium = it ?: false
                updateUnlockUi()
            })

        BillingState.vipState
            .observe(viewLifecycleOwner, Observer {

                isTrial = it
                updateUnlockUi()
            })

        key.let {

            p_2.u().unlockDao().observeUnlocked(it, "live")
        }.observe(viewLifecycleOwner, Observer {

            isOwned = it
            updateUnlockUi()
        })

        resourceViewModel.unlockState(key, SourceType.LIVE_WALLPAPER)
            .observe(viewLifecycleOwner, Observer {

                hasBonus = it
                updateUnlockUi()
            })

        resourceViewModel.purchaseState(key, "live")
            .observe(viewLifecycleOwner, Observer {
                isPaid = it
                updateUnlockUi()
            })

        binding.installBar.installButton.setOnClickListener { startInstall() }
    }

    /**
     * The special badge shows only with the watermark tier when the item is owned but not trial,
     * premium or paid; the install text then gives way to a watermark install button and an unlock
     * button that starts a purchase.
     */
    fun updateUnlockUi() {
        val activity = activity ?: return

        var hasSpecialBadge = false
        if (isPremium || isOwned || isTrial) {
            binding.installBar.installText.setText(R.string.iads_install)
            binding.installBar.installText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mini_install, 0, 0, 0)
        }

        if (hasWatermarkTier(p_2.x())) {
            hasSpecialBadge = !isTrial && !isPremium && isOwned && !isPaid
        }

        binding.installBar.watermarkLayout.visibility = if (hasSpecialBadge) View.VISIBLE else View.GONE
        binding.installBar.installText.visibility = if (hasSpecialBadge) View.GONE else View.VISIBLE
        if (hasSpecialBadge) {

            binding.installBar.watermarkButton.setOnClickListener { startInstall() }
            binding.installBar.unlockButton.setOnClickListener {

                BillingState.launchPurchase(activity)
            }
        }

        // The badge needs the remote flag and none of isPremium, isOwned, isTrial or the special
        // badge; hasBonus and isPaid are not checked, so with only isPaid true it still shows.
        binding.installBar.installBadge.visibility = if (
            FirebaseRemoteConfigManager.getInstance().getAdBadgeController(false).installBadge
            && !(isPremium || isOwned || isTrial || hasSpecialBadge)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val activity = activity ?: return

        // The installer gets every result first; request code 992 with RESULT_OK also logs
        // save_success.
        LiveWallpaperInstaller.handleActivityResult(
            activity,
            requestCode,
            resultCode,
            data
        )

        if (992 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                trackEvent("save_success", activity, null)
            }
        }
    }

    fun applyLiveWallpaper() {

        // The watermark decision uses all five flags; with a watermark its drawable is passed,
        // otherwise 0.
        val withWatermark = RemoteConfigManager.shouldAddWatermark(isPremium, isTrial, hasBonus, isOwned, isPaid)

        val wallpaperKey = storageKey

        // drawable passed along when the watermark is applied
        val watermarkRes = if (withWatermark) R.drawable.live_video_watermark else 0

        val activity = activity
        // With no live activity or an empty storageKey nothing is installed and the button is not
        // re-enabled here.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing && wallpaperKey.isNotEmpty()) {

            // The first callback re-enables the button that startInstall or showInstallAd
            // disabled.
            LiveWallpaperInstaller.setLiveWallpaper(
                activity,
                activity.packageName,
                wallpaperKey,
                withWatermark,
                watermarkRes,
                { binding.installBar.installButton.isEnabled = true },
                {}
            )
        }
    }

    fun startInstall() {

        logAdEvent("A_T_Install_Li_Install_onClick")

        if (expansionName.isBlank()) {
            return
        }

        val activity = activity ?: return

        // The button stays disabled until a failure, a branch of showInstallAd or
        // applyLiveWallpaper's callback enables it again, which blocks repeated installs.
        binding.installBar.installButton.isEnabled = false

        binding.installBar.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {

            isCaching = true

            // && skips the pack check when the theme file is missing; either false leads to the
            // failure toast.
            val success = hasThemeFile() && hasExpansionPacks()

            withContext(Dispatchers.Main) {

                isCaching = false

                binding.installBar.progressBar.visibility = View.GONE

                if (success) {

                    // Any single unlock flag installs directly; with none, an ad comes first.
                    if (isPremium || isTrial || hasBonus || isOwned || isPaid) {
                        applyLiveWallpaper()
                    } else {
                        showInstallAd(true)
                    }
                } else {

                    Toast.makeText(activity, R.string.failureToast, Toast.LENGTH_SHORT).show()

                    binding.installBar.installButton.isEnabled = true
                }
            }
        }
    }

    /**
     * True only when the file for storageKey exists as a regular file; any exception counts as
     * false, and on success the UI is refreshed on the main thread.
     */
    suspend fun hasThemeFile(): Boolean {

        val activity = activity ?: return false

        try {

            val extractedDir = ResourceStorage.getThemeFile(activity, storageKey)

            if (!extractedDir.isFile || !extractedDir.exists()) {

                return false
            }

        } catch (e: Throwable) {

            e.printStackTrace()
            return false
        }

        withContext(Dispatchers.Main) {

            updateUnlockUi()
        }

        return true
    }

    suspend fun hasExpansionPacks(): Boolean {

        val activity = activity ?: return false

        try {

            val expansionPacks =
                BigThemeMode(storageKey).getExpansionPacksRes(activity, SourceType.LIVE_WALLPAPER)

            val file = expansionPacks.first
            val name = expansionPacks.second

            // Both parts must be present, the file a regular file and the name non-blank, before
            // they are stored.
            if (file == null || !file.exists() || !file.isFile || name.isBlank()) {

                return false
            }

            themeFile = file
            expansionName = name

        } catch (e: Throwable) {

            e.printStackTrace()
            return false
        }

        // Unlike hasThemeFile, the refresh is skipped while the activity is finishing.
        withContext(Dispatchers.Main) {

            if (!activity.isFinishing) {
                updateUnlockUi()
            }
        }

        return true
    }

    /**
     * Prefers a rewarded ad, then an interstitial, then, when isFirst is true as startInstall
     * passes it, a loading dialog whose listener applies the wallpaper; otherwise the failure
     * toast.
     */
    fun showInstallAd(isFirst: Boolean) {
        val activity = activity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        binding.installBar.installButton.isEnabled = false

        val from = "theme_install_live"
        if (AdManager.getInstance(activity).rewardedAd.isReady()) {
            val onRewarded = {
                if (!activity.isFinishing) {
                    applyLiveWallpaper()
                }
            }

            val bundle = Bundle()
            bundle.putString("from", from)
            logAdEvent(bundle, "A_AdReward_ShouldShow")

            AdManager.getInstance(activity).rewardedAd.show(activity) {
                onRewarded()
            }
            // Re-enabled right after show returns, not when the reward arrives; the interstitial
            // branch leaves it disabled until applyLiveWallpaper's callback.
            binding.installBar.installButton.isEnabled = true

        } else if (AdManager.getInstance(activity).interstitialAd.isReady()) {

            AdManager.showInterstitial(activity, null, from) {
                if (!activity.isFinishing) {
                    applyLiveWallpaper()
                }
            }
        } else if (isFirst) {

            val progressDialogFragment = LoadingDialogFragment()
            progressDialogFragment.listener = { applyLiveWallpaper() }
            progressDialogFragment.isCancelable = false
            progressDialogFragment.show(
                activity.supportFragmentManager, "AdLoading"
            )
            binding.installBar.installButton.isEnabled = true
        } else {
            Toast.makeText(activity, R.string.failureToast, Toast.LENGTH_SHORT).show()
            binding.installBar.installButton.isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
        // isCaching is reset because a check still running would otherwise leave it true.
        FetchManager.cancelAll()
        isCaching = false
    }
}
