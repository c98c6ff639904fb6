/*
 * Shows and unlocks the control-center expansion pack card of a theme's install sheet. onCreate
 * derives key from the storage key and builds the view models. onViewCreated loads the pack on the
 * IO dispatcher, reads or observes the unlock flags and sets the card click. Every flag change
 * calls refreshUi, which picks label text, icon, badge and watermark row from installed,
 * watermarkHidden, unlocked, premium and adShown. Tapping a locked card runs showRewardAd; its
 * interstitial path writes the database row that the unlock observer turns into unlocked.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import android.widget.TextView
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.callbacks3.DispatchClickListener
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import app.handlers.AiRewardRequest
import remoteconfig.FirebaseRemoteConfigManager
import app.dialogs.DialogListener
import app.dialogs.LoadingDialogFragment
import app.result.SourceType
import app.download2.FetchManager
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import prefs.PrefsHelper
import viewmodel.BasicsViewModel
import viewmodel.ResourceViewModel

import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.BigThemeMode
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The expansion-pack tab of a big theme's install sheet ("list_key", the theme's storage key): its
 * control-center pack, unlocked by a rewarded ad (or premium), with the watermark tier's choice.
 */
class ThemeInstallFragment : Fragment() {
    /**
     * Looks up the card's views once; each lookup is forced non-null, so a layout lacking any of
     * these ids throws when the binding is built.
     */
    class Banner(root: View) {
        val cardView: View = root.findViewById(R.id.themePackCard)!!
        val badge: View = root.findViewById(R.id.themePackBadge)!!
        val label: TextView = root.findViewById(R.id.themePackLabel)!!
        val watermark: View = root.findViewById(R.id.themePackWatermark)!!
        val closeButton: View = root.findViewById(R.id.themePackWatermarkKeep)!!
        val infoButton: View = root.findViewById(R.id.themePackWatermarkRemove)!!
    }

    class CardBinding(val root: View) {
        val banner = Banner(root)
    }

    lateinit var binding: CardBinding
    lateinit var storageKey: String
    /**
     * Set in onCreate before any view callback and used by the observers, the unlock row and the
     * ad resource key.
     */
    lateinit var key: String

    lateinit var model: BasicsViewModel
    lateinit var billModel: BillViewModel

    lateinit var resourceViewModel: ResourceViewModel

    /**
     * The flags that refreshUi combines; each comes from one source in onViewCreated, and adShown
     * is also set by the keep-watermark button.
     */
    var installed = false
    var unlocked = false
    var watermarkHidden = false
    var adShown = false
    var adLoading = false
    var file: File? = null
    var expansionPacksPath = ""
    var premium = false
    var paused = false
    var destroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument gives an empty storage key, and so an empty key.
        storageKey = arguments?.getString("list_key") ?: ""
        // The key is the part of the storage key before "~".
        val index = storageKey.indexOf("~")
        // For example "neon~2" gives "neon"; a storage key without "~" is used whole.
        key = if (index == -1) storageKey else storageKey.substring(0, index)

        AdEventReporter.logAdEvent("A_T_Install_Co_onCreate")

        // With no activity attached, onCreate returns before any view model is created.
        val activityInstance = activity ?: return
        val application = activityInstance.application

        model = ViewModelProvider(this)[BasicsViewModel::class.java]

        billModel = ViewModelProvider(
            this,
            BillViewModelFactory(0)
        )[BillViewModel::class.java]

        // Scoped to the activity, so the same instance is shared with other fragments of that
        // activity.
        resourceViewModel = ViewModelProvider(activityInstance)[ResourceViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CardBinding(inflater.inflate(R.layout.fragment_install_pack, container, false))
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // With an empty key nothing is loaded, observed or made clickable, and every flag keeps
        // its default.
        if (key.isEmpty()) return

        lifecycleScope.launch(
            Dispatchers.IO
        ) {
            // loadExpansionPack returns false on any failure, so the directory check runs as a
            // fallback; each check refreshes the UI on the main thread when it succeeds.
            if (!loadExpansionPack()) {
                hasStorageDirectory()
            }
        }

        // Each observer is told apart by its handler index, 0 to 4, and all stop with the view
        // lifecycle.
        // InstallStateHandler 0: the pack is the control center applied last
        installed = PrefsHelper.getPrefs("ad_mediation_prefs").getString("applied_control", null) == key
        // InstallStateHandler 1: premium
        BillingState.vipState.observe(viewLifecycleOwner) { premium = it; refreshUi() }
        // InstallStateHandler 2: the pack was unlocked by an ad
        AppDataBase.getInstance().themeGoodsUnlockStatusDao()
            .observeUnlockStatus(key, "control")
            .observe(viewLifecycleOwner) { unlocked = it != null; refreshUi() }
        // InstallStateHandler 3: the theme is open (its sheet unlocked), so the pack is free with the watermark
        watermarkHidden = (activity as? com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity)?.isUnlocked == true
        // InstallStateHandler 4: the watermark was removed by an ad
        lifecycleScope.launch { adShown = resourceViewModel.isUnlocked(AdManager.resourceKey(key, "control")); refreshUi() }

        // kind 0 of InstallClickListener: a locked pack is unlocked by an ad
        binding.banner.cardView.setOnClickListener { if (!(installed || watermarkHidden || unlocked || premium)) showRewardAd(true) }
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the current flags each time the fragment resumes.
        refreshUi()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        FetchManager.cancelAll()
        paused = false
    }

    /**
     * Touches views, so callers on IO switch to the main thread first; each call rebuilds badge,
     * label and watermark row from scratch, so it can run from any observer in any order.
     */
    fun refreshUi() {
        val activity = activity ?: return
        if (paused) return

        val watermark = binding.banner.badge
        // The badge starts hidden and only the locked branch can show it again.
        watermark.visibility = View.GONE

        val message: String
        // Any of the three sources counts as having the pack; premium then only chooses which
        // watermark text and icon appear. Example: installed true and premium false shows
        // watermark_control_text with no icon.
        if (installed || watermarkHidden || unlocked) {
            if (!premium) {
                message = getString(R.string.watermark_control_text)
                binding.banner.label.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                binding.banner.label.text = message
            } else {
                // For premium users adShown picks between the remove-watermark offer and the
                // already-removed state.
                if (!adShown) {
                    binding.banner.label.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_premium,
                        0, 0, 0
                    )
                    binding.banner.label.setText(R.string.remove_watermark)
                } else {
                    message = getString(R.string.already_removed_watermark)
                    binding.banner.label.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_premium_yes,
                        0, 0, 0
                    )
                    binding.banner.label.text = message
                }
            }
        } else {
            // Locked pack: lock icon with the control text.
            message = getString(R.string.control_text)
            binding.banner.label.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_lock,
                0, 0, 0
            )
            binding.banner.label.text = message

            val rc = FirebaseRemoteConfigManager
                .getInstance()
                .getAdBadgeController(false)

            // On a locked card the badge shows only when the remote config's installBadge is on.
            watermark.visibility =
                if (rc.installBadge
                    && !installed
                    && !watermarkHidden
                    && !unlocked
                ) View.VISIBLE else View.GONE
        }

        // Example: theme opened (watermarkHidden true), pack neither unlocked nor installed,
        // adShown false, and a watermark tier: the watermark row replaces the label. Tapping keep
        // sets adShown, and the next refresh swaps them back.
        val shouldDisplayWatermark =
            hasWatermarkTier(com.facebook.appevents.p_2.x()) && !unlocked && !installed && watermarkHidden && !adShown

        binding.banner.watermark.visibility =
            if (shouldDisplayWatermark && !paused) View.VISIBLE else View.GONE
        binding.banner.label.visibility =
            if (shouldDisplayWatermark) View.GONE else View.VISIBLE

        // The listeners are set on every refresh that shows the row; setting them again replaces
        // the previous ones.
        if (shouldDisplayWatermark) {
            // kind 1 of InstallClickListener: the pack is kept with its watermark
            binding.banner.closeButton.setOnClickListener { adShown = true; refreshUi() }
            binding.banner.infoButton.setOnClickListener(
                DispatchClickListener(
                    24,
                    activity,
                    this
                )
            )
        }
    }

    /**
     * Runs off the main thread; succeeds only when the pair holds an existing regular File first
     * and a non-blank String second.
     */
    suspend fun loadExpansionPack(): Boolean {
        val activity = activity ?: return false
        try {
            val resultPair =
                BigThemeMode(storageKey)
                    .getExpansionPacksRes(
                        activity,
                        SourceType.CONTROL
                    )

            val resource: Any? = resultPair.first
            // A second element that is not a String throws here and is caught below as a failure.
            val path: String = resultPair.second as String

            if (resource == null || !(resource as File).exists()
                || !resource.isFile || path.isBlank()
            ) {
                return false
            }

            // The file and path are stored only after every check passes.
            file = resource
            expansionPacksPath = path

        } catch (e: Throwable) {
            // Any Throwable, including the casts above, is logged and reported as false rather
            // than thrown.
            e.printStackTrace()
            return false
        }

        // Refreshes on the main thread, since refreshUi changes views.
        withContext(Dispatchers.Main) {
            refreshUi()
        }
        return true
    }

    /**
     * Unlike loadExpansionPack it stores nothing; an existing control directory only triggers a
     * refresh.
     */
    suspend fun hasStorageDirectory(): Boolean {
        val activity = activity ?: return false
        try {
            val dir =
                WallpaperStorage
                    .getControlResource(
                        activity,
                        storageKey
                    )
            if (!dir.exists() || !dir.isDirectory) {
                return false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }

        withContext(Dispatchers.Main) {
            refreshUi()
        }
        return true
    }

    /**
     * Tries, in order, a ready rewarded ad, a ready interstitial, a loading dialog (only when
     * showLoading is true) and finally a toast.
     */
    fun showRewardAd(
        showLoading: Boolean
    ) {
        val activity = activity ?: return

        if (activity.isDestroyed || activity.isFinishing) return

        // Disabled so repeated taps start no second ad; only the dialog and toast branches enable
        // it again here.
        binding.banner.cardView.isEnabled = false

        when {
            AdManager.getInstance(activity).rewardedAd.isReady() -> {
                val callback = AiRewardRequest(8, activity, this)
                val bundle = Bundle()
                bundle.putString("from", "theme_install_control")
                // The "from" value names the placement, and the same name is passed with the
                // reward request.
                AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
                AdManager.getInstance(activity).rewardedAd.show(
                    activity,
                    AiRewardRequest(17, callback, "theme_install_control")
                )
            }

            AdManager.getInstance(activity).interstitialAd.isReady() -> {
                // The close callback writes the unlock row in the activity's scope, so the write
                // still runs if this fragment is gone; the observer from onViewCreated then sets
                // unlocked and refreshes.
                AdManager.showInterstitial(
                    activity,
                    null,
                    "theme_install_control",
                ) {
                    // kind 28 of InterstitialCallback: the closed interstitial unlocks the pack
                    activity.lifecycleScope.launch { AppDataBase.getInstance().themeGoodsUnlockStatusDao().insertUnlockStatus(key, "control") }
                }
            }

            // Reached only when no ad is ready; the dialog's listener calls back with showLoading
            // false, so a second miss ends in the toast instead of another dialog.
            showLoading -> {
                val dialog =
                    LoadingDialogFragment()

                // kind 12 of ErrorCallback: once an ad is ready, it is shown
                dialog.listener = DialogListener { showRewardAd(false) }
                // The dialog cannot be dismissed by back press or an outside touch.
                dialog.isCancelable = false

                val fm = activity.supportFragmentManager
                dialog.show(
                    fm,
                    "AdLoading"
                )

                binding.banner.cardView.isEnabled = true
            }

            else -> {
                // Shown when no ad is ready and no dialog may be opened, such as on the retry from
                // the loading dialog.
                Toast.makeText(
                    this.activity,
                    R.string.failed_to_load_ads,
                    Toast.LENGTH_SHORT
                ).show()

                binding.banner.cardView.isEnabled = true
            }
        }
    }
}
